/*
 * Builds the home screen and keeps it in sync with the server. The screen has two mode buttons
 * that open the room dialog, icon buttons that open other dialogs, a daily reward claim, the
 * player's name, gold and head, and two lists: online players and rooms. init creates the widgets
 * and then requests the online list, and that request's callback always goes on to request the
 * rooms, so both tables refresh together. Each list keeps a local Array that is rebuilt into its
 * Table. Push methods edit the Array and rebuild the Table. The static playerDto must be set
 * before this stage is shown.
 */
package com.zalvovan;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.zalvovan.common.socket.model.Request;
import com.zalvovan.common.socket.model.Response;
import com.zalvovan.common.util.HeadImageUtil;
import com.zalvovan.common.util.ICallback;
import com.zalvovan.common.util.ProtoUtil;
import com.zalvovan.common.util.SocketUtil;
import com.zalvovan.empire.modules.match.model.OnlinePlayerDto;
import com.zalvovan.empire.modules.match.model.ResOnlinePlayer;
import com.zalvovan.empire.modules.moba.model.MobaRoomDto;
import com.zalvovan.empire.modules.moba.model.MobaRoomView;
import com.zalvovan.empire.modules.moba.model.ResMobaRoomList;
import com.zalvovan.empire.modules.player.model.PlayerDto;
import com.zalvovan.empire.modules.player.model.Self;
import com.zalvovan.empire.utils.CommonRule;
import com.zalvovan.select.DialogSelectT;
import com.zalvovan.viewt.stages.StageAdapter;
import com.zalvovan.viewt.stages.StageTeamSelectT;
import com.zalvovan.viewt.stages.dialog.DialogChat;
import com.zalvovan.viewt.stages.dialog.DialogConfig;
import com.zalvovan.viewt.stages.dialog.DialogHeadImage;
import com.zalvovan.viewt.stages.dialog.DialogRanking;
import com.zalvovan.viewt.stages.dialog.DialogRename;
import com.zalvovan.viewt.stages.dialog.DialogRoomViewT;
import com.zalvovan.viewt.stages.dialog.DialogShop;

import java.util.Date;
import java.util.Iterator;

import var3d.net.center.UI;
import var3d.net.center.VGame;
import var3d.net.center.VLabel;
import var3d.net.center.VTextButton;

/**
 * 介绍:首页
 */
public class StageHome extends StageAdapter {
	/**
	 * StageLogin assigns this before switching here. initPlayerInfo returns early when it is null,
	 * so refreshPlayerInfo, refreshHead and checkReward need it set.
	 */
	public static PlayerDto playerDto;//主角
	private Image image_head;//老板头像
	private Image img_reward;//每日奖励按钮
	/**
	 * Local copy of the online list that onlineTable is rebuilt from. updateOnlinePlayers caps it
	 * at five entries, but a full server refresh does not.
	 */
	private final Array<OnlinePlayerDto> onlines = new Array<OnlinePlayerDto>();
	public Table onlineTable;//在线玩家table
	public Table roomTable;//房间列表table
	/**
	 * Local copy of the room list that roomTable is rebuilt from. onNewRoomEvent caps it at five
	 * entries, while showRooms replaces it with the whole server list.
	 */
	private final Array<MobaRoomView> rooms = new Array<MobaRoomView>();
	private VLabel lb_name;//姓名
	private VLabel lb_gold;//金币
	/**
	 * Epoch millis before which the scan button does nothing. It starts at zero, so the first
	 * click always goes through.
	 */
	private long scanTime;//搜索冷却结束时间

	public StageHome(VGame e) {
		super(e);
	}

	@Override
	public void init() {
		setBackground(R.ui.stagebg);

		//单机模式按钮
		game.getTextButton(R.strings.singleMode, R.ui.button).setSize(120, 30).addClicAction()
		.setPosition(getWidth() / 2, getHeight() / 2 + 30, Align.center).show()
		.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Static flag read when the dialog opens. The two mode buttons differ only in this
				// value, so it must be set before showDialog.
				DialogRoomViewT.singlePlayer = true;
				game.showDialog(DialogRoomViewT.class);
			}
		});

		//联机模式按钮
		game.getTextButton(R.strings.teamMode, R.ui.button).setSize(120, 30).addClicAction()
		.setPosition(getWidth() / 2, getHeight() / 2 - 30, Align.center).show()
		.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				DialogRoomViewT.singlePlayer = false;
				game.showDialog(DialogRoomViewT.class);
			}
		});

		//设置按钮
		game.getImage(R.ui.setting, 260f / 15, 260f / 15).setPosition(getWidth() * 0.8f, getHeight() - 10, Align.topLeft)
				.addClicAction().show().addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				//游戏设置弹出框
				DialogConfig.fromGame = false;
				game.showDialog(DialogConfig.class);
			}
		});

		//重命名按钮
		game.getImage(R.ui.rename, 26, 26).setPosition(getRight() - 13 - 50, getHeight() - 100, Align.right)
		.addClicAction().show().addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.showDialog(DialogRename.class);
			}
		});

		//排行榜
		game.getImage(R.ui.rank, 26, 26).setPosition(getRight() - 13 - 50, getHeight() - 160, Align.right)
		.addClicAction().show().addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.showDialog(DialogRanking.class);
			}
		});

		//商店
		game.getImage(R.ui.shop, 26, 26).setPosition(getRight() - 13 - 50, getHeight() - 225, Align.right)
		.addClicAction().show().addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.showDialog(DialogShop.class);
			}
		});

		//世界聊天
		game.getImage(R.ui.chat, 26, 26).setPosition(getRight() - 13 - 50, getHeight() - 290, Align.right)
		.addClicAction().show().addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.showDialog(DialogChat.class);
			}
		});

		//搜索玩家
		game.getImage(R.ui.scan, 26, 26).setPosition(getRight() - 13 - 50, getHeight() - 350, Align.right)
		.addClicAction().show().addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Example: a click at t=1000 sets scanTime to 6000. Clicks before 6000 return
				// early. A click at exactly 6000 passes, because the test is strictly
				// greater-than.
				long curTime = System.currentTimeMillis();
				if(scanTime > curTime) return;//5秒冷却

				scanTime = curTime + 5000;//5秒冷却
				// This also refreshes the room list, because its callback calls showRooms.
				showOnliePlayers();

				game.playSoundMp3("audio/scan.mp3", 1.0f);
			}
		});

		//每日奖励按钮
		img_reward = game.getImage(R.ui.reward, 26, 26)
		.setPosition(100, getHeight() - 200, Align.right)
		.addClicAction().show();
		img_reward.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {

				// The claim request carries no payload. A null response or null body changes
				// nothing, and the reward icon stays visible.
				SocketUtil.get().send(Request.valueOf((byte) 9, (byte) 1, null), new ICallback<Response>() {

					@Override
					public void callback(Response resp) {
						if (resp == null || resp.getValueBytes() == null) {

						} else {
							// Only a first byte of 0 counts as success. The grant is then applied
							// to the local player copy (gold +100, reward time now) without
							// refetching it from the server.
							if(resp.getValueBytes()[0] == 0) {
								img_reward.setVisible(false);
								playerDto.setGold(playerDto.getGold() + 100);
								playerDto.setRewardTime(System.currentTimeMillis());
								refreshPlayerInfo();
								game.showMessege(R.strings.gold + " + 100");
							}
						}
					}
				});		
			}
		});

		// Order matters. Both tables must exist before showOnliePlayers, because its callbacks
		// clear and fill them.
		initPlayerInfo();	
		initTable();
		initRoomTable();
		showOnliePlayers();
	}

	@Override
	public void show() {
		game.setBackgroundColor(Color.SLATE);
		// The check runs on every show, so the reward icon reflects the daily reset after the
		// player returns from another stage.
		checkReward();
	}

	/**
	 * Shows the icon when no reward was ever claimed (rewardTime 0 or less), or when CommonRule
	 * reports that the last claim falls before the last reset. Otherwise the icon is hidden.
	 */
	private void checkReward() {
		if(playerDto.getRewardTime() > 0) {
			Date lastReward = new Date(playerDto.getRewardTime());
			if(CommonRule.isBeforeLastReset(lastReward)) {
				img_reward.setVisible(true);
			} else {
				img_reward.setVisible(false);
			}
		} else {
			img_reward.setVisible(true);
		}
	}

	@Override
	public void reStart() {
		// Re-reads name and gold from playerDto, then refetches the online and room lists.
		refreshPlayerInfo();
		showOnliePlayers();
	}

	/**
	 * 老板基本信息
	 */
	private void initPlayerInfo() {
		if(playerDto == null) return;

		String headPath = HeadImageUtil.getHeadPath(playerDto.getHeadId());
		// The head is placed top-left at y = height + 100, scaled to 0.2. refreshHead later swaps
		// only its drawable.
		image_head = game.getImage(headPath)
				.setPosition(50, getHeight() + 100, Align.topLeft).setScale(0.2f).show();
		image_head.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.showDialog(DialogHeadImage.class);
			}
		});


		//老板名字
		lb_name = game.getLabel(playerDto.getName()).touchOff()
				.setPosition(getWidth() * 0.15f, getHeight() - 15, Align.topLeft)
				.show();

		game.getImage(R.ui.gold, 26, 26).touchOff()
		.setPosition(getWidth() * 0.3f, getHeight() - 5, Align.topLeft).show();

		//金币
		lb_gold = game.getLabel("" + playerDto.getGold()).touchOff()
				.setPosition(getWidth() * 0.35f, getHeight() - 15, Align.topLeft)
				.show();
	}

	public void refreshPlayerInfo() {
		lb_name.setText(playerDto.getName());
		lb_gold.setText("" + playerDto.getGold());
	}

	/**
	 * Replaces just the drawable of the existing head image, so the position and scale set in
	 * initPlayerInfo stay.
	 */
	public void refreshHead() {
		String headPath = HeadImageUtil.getHeadPath(playerDto.getHeadId());
		image_head.setDrawable(game.getDrawable(headPath));
	}

	/////////////////////////////////在线玩家列表//////////////////////////
	private void showOnliePlayers() {
		//发送获取在线玩家列表
		SocketUtil.get().send(Request.valueOf((byte) 1, (byte) 20, Long.valueOf(Self.player.getId())), new ICallback<Response>() {
			@Override
			public void callback(Response resp) {
				// A missing body or a failed parse keeps the current online list. Either way
				// showRooms runs afterwards, so rooms refresh even when the player query fails.
				if (resp == null || resp.getValueBytes() == null) {
				} else {
					ResOnlinePlayer res = ProtoUtil.parseObject(resp.getValueBytes(), ResOnlinePlayer.class);
					if(res != null) {
						// Replaces the whole list with the server's list, as sent, with no
						// five-entry cap and no check for duplicates.
						onlines.clear();
						for(OnlinePlayerDto dto : res.players) onlines.add(dto);
						viewOnlinePlayers();
					}
				}
				//获取房间信息
				showRooms();
			}
		});
	}

	private void initTable() {
		onlineTable = new Table();
		onlineTable.setFillParent(true);
		onlineTable.left();
		addActor(onlineTable);
	}

	private void viewOnlinePlayers() {
		// Rebuilds every row from onlines. Each row holds a name label and an invite button.
		onlineTable.clear();

		for(final OnlinePlayerDto dto : onlines) {
			final UI nameUi = game.getLabel(dto.name).setFontScale(0.8f);
			onlineTable.add(nameUi.getActor()).width(40).height(20).pad(5);

			//邀请按钮
			final UI btn_invite = game.getTextButton(R.strings.invite, Color.BLACK, R.ui.button_grey).addClicAction();
			onlineTable.add(btn_invite.getActor()).width(60).height(20).pad(5);
			btn_invite.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					long curTime = System.currentTimeMillis();
					// The cooldown is stored on the dto itself. It survives table rebuilds, but is
					// lost when a server refresh replaces the dto objects.
					if(dto.inviteTime > curTime) return;//5秒冷却

					dto.inviteTime = curTime + 5000;//5秒冷却
					// The invite target reaches DialogSelectT through this static field, which
					// must be set before showDialog.
					DialogSelectT.onlinePlayerDto = dto;

					game.showDialog(DialogSelectT.class);
				}
			});

			onlineTable.row();
		}

	}

	/**
	 * Removes every entry with that id and rebuilds the table only if something was removed. An
	 * unknown id does nothing.
	 */
	public void removeOnline(long playerId) {
		boolean change = false;
		for(Iterator<OnlinePlayerDto> it = onlines.iterator();it.hasNext();) {
			OnlinePlayerDto dto = it.next();
			if(playerId == dto.playerId) {
				it.remove();
				change = true;
			}
		}
		if(change) viewOnlinePlayers();
	}

	/**
	 * A player already listed by id is ignored. Otherwise the player is appended and the oldest
	 * entry is dropped past five, so a sixth arrival evicts index 0.
	 */
	public void updateOnlinePlayers(OnlinePlayerDto onlineDto) {
		//已显示在列表中
		for(Iterator<OnlinePlayerDto> it = onlines.iterator();it.hasNext();) {
			OnlinePlayerDto dto = it.next();
			if(dto.playerId == onlineDto.playerId) return;
		}

		onlines.add(onlineDto);
		if(onlines.size > 5) onlines.removeIndex(0);
		viewOnlinePlayers();

	}

	/////////////////////////////////房间列表//////////////////////////
	private void showRooms() {
		SocketUtil.get().send(Request.valueOf((byte) 20, (byte) 6, Integer.valueOf(8)), 
				new ICallback<Response>() {
			@Override
			public void callback(Response resp) {
				// A missing response or a failed parse empties both the list and the table rather
				// than keeping stale rooms.
				if (resp == null || resp.getValueBytes() == null) {
					roomTable.clear();
					rooms.clear();
				} else {
					ResMobaRoomList res = ProtoUtil.parseObject(resp.getValueBytes(), ResMobaRoomList.class);
					if(res == null) {
						roomTable.clear();
						rooms.clear();
						return;
					}

					rooms.clear();
					for(MobaRoomView dto : res.rooms) rooms.add(dto);
					viewRooms();
				}
			}
		});	
	}

	private void initRoomTable() {
		roomTable = new Table();
		// Anchored at half width, 20 above the bottom, with its content aligned to its bottom.
		// Unlike onlineTable, it does not fill the parent.
		roomTable.setPosition(getWidth() / 2, 20);
		roomTable.bottom();
		addActor(roomTable);
	}

	private void viewRooms() {
		// Each room becomes a row of five cells: id, name, size/maxSize, the team-mode label, and
		// a join button.
		roomTable.clear();
		
		for(final MobaRoomView room : rooms) {
			//房间号
			Label lb_id = game.getLabel(R.strings.room + room.id).getActor();
			roomTable.add(lb_id).width(80).height(25).pad(1);
			
			//房间名
			Label lb_name = game.getLabel(room.name).getActor();
			roomTable.add(lb_name).width(120).height(25).pad(1);
			
			//玩家数
			Label lb_size = game.getLabel(room.size +"/" + room.maxSize).getActor();
			roomTable.add(lb_size).width(40).height(25).pad(1);
			
			//模式
			Label lb_mode = game.getLabel(R.strings.teamMode).getActor();
			roomTable.add(lb_mode).width(80).height(25).pad(1);
			
			//加入按钮
			UI<VTextButton> btn_join = game.getTextButton(R.strings.join, Color.BLACK, R.ui.button_grey).addClicAction();
			Button join = btn_join.getActor();
			roomTable.add(join).width(80).height(25).pad(1);
			btn_join.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					//请求加入房间
					SocketUtil.get().send(Request.valueOf((byte) 20, (byte) 7, Integer.valueOf(room.id)), 
							new ICallback<Response>() {
						@Override
						public void callback(Response resp) {
							// A null response leaves the room listed and does nothing else.
							if(resp == null) return;

							byte[] valueBytes = resp.getValueBytes();			
							// A null body, a failed parse or a DTO with no members means the room
							// is removed from the list by identity and the table is rebuilt.
							if(valueBytes == null) {
								//房间不存在
								rooms.removeValue(room, true);
								viewRooms();
							} else {
								MobaRoomDto dto = ProtoUtil.parseObject(resp.getValueBytes(), MobaRoomDto.class);
								if(dto == null || dto.members == null) {
									//房间不存在
									rooms.removeValue(room, true);viewRooms();		
								} else {
									//房间人数已满
									if(dto.status > 0) {
										// Any status above zero is handled like a full room: the
										// room is dropped locally and the join stops.
										rooms.removeValue(room, true);viewRooms();
										return;
									}

									//进入准备房
									game.removeAllDialog();
									StageTeamSelectT.singlePlayer = false;
									StageTeamSelectT.roomDto = dto;
									game.setStage(StageTeamSelectT.class);
								}
							}
						}
					});	
				}
			});

			roomTable.row();
		}
	}

	//有新房间
	public void onNewRoomEvent(MobaRoomView room) {
		// A room already listed by id is ignored. A new one is appended, and past five the oldest
		// is evicted.
		for(Iterator<MobaRoomView> it = rooms.iterator();it.hasNext();) {
			MobaRoomView dto = it.next();
			if(dto.id == room.id) return;//已存在
		}

		rooms.add(room);
		if(rooms.size > 5) rooms.removeIndex(0);
		viewRooms();
	}

	//移除房间
	public void removeRoom(int roomId) {
		// Removes only the first room with that id, then rebuilds. An unknown id leaves the table
		// untouched.
		boolean change = false;
		for(Iterator<MobaRoomView> it = rooms.iterator();it.hasNext();) {
			MobaRoomView dto = it.next();
			if(dto.id == roomId) {
				it.remove();
				change = true;
				break;
			}
		}
		if(change) viewRooms();
	}

}
