/*
 * Lets the player pick a player count and a difficulty, then starts match setup either locally or
 * through the server. The static singlePlayer flag chooses the path when the create button is
 * clicked. createMobaRoomDto builds a room locally from a random seed, while getMobaRoomFromServer
 * sends a request and waits for the reply. Either way the room and mode are written into
 * StageTeamSelectT's static fields, all dialogs are removed and that stage is shown. Both paths
 * map the difficulty choice to the same map ids.
 */
package com.zalvovan.viewt.stages.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.R;
import com.zalvovan.common.socket.model.Request;
import com.zalvovan.common.socket.model.Response;
import com.zalvovan.common.util.ICallback;
import com.zalvovan.common.util.ProtoUtil;
import com.zalvovan.common.util.RandomUtil;
import com.zalvovan.common.util.SocketUtil;
import com.zalvovan.empire.modules.moba.model.MobaMemberDto;
import com.zalvovan.empire.modules.moba.model.MobaRoomDto;
import com.zalvovan.empire.modules.moba.model.ReqCreateMobaRoom;
import com.zalvovan.empire.modules.player.model.Self;
import com.zalvovan.viewt.stages.StageTeamSelectT;
import com.zalvovan.viewt.stages.UnitTypeHelper;

import java.util.Random;

import var3d.net.center.VDialog;
import var3d.net.center.VGame;
import var3d.net.center.VSelectBox;

public class DialogRoomViewT extends VDialog {

	VSelectBox<String> mapSelect;
	VSelectBox<Integer> memeberSizeSelect;
	/**
	 * Static and read at click time, so whatever set it last decides between the local and server
	 * paths.
	 */
	public static boolean singlePlayer;

	public DialogRoomViewT(VGame game) {
		super(game);
	}

	@Override
	public void init() {
		setAlignment(Align.center);
		setBackground(R.ui.dialogbg, 800, 400, 0);
		int fontHeight = 30;
		int textbutton_h = 30;
		int item_h = 40;
		game.getLabel(R.strings.createGame).touchOff().setFontScale(1.3f).setPosition(getWidth() / 2 - 100, getHeight() - fontHeight, Align.top).show();

		Button closeBtn = game.getButton(R.ui.close).addClicAction().setPosition(getWidth() - 2, getHeight() - 2, Align.topRight).show();
		closeBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.removeDialog();
			}
		});

		Button createBtn = game.getTextButton(R.strings.createGame, R.ui.button).setSize(120, textbutton_h).addClicAction().setPosition(getWidth() * 0.4f, fontHeight, Align.bottom).show();
		createBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The local path never contacts the server.
				if (singlePlayer) {
					MobaRoomDto roomDto = createMobaRoomDto();
					game.removeAllDialog();
					StageTeamSelectT.roomDto = roomDto;
					StageTeamSelectT.singlePlayer = true;
					game.setStage(StageTeamSelectT.class);
				} else {
					getMobaRoomFromServer();
				}
			}
		});

		game.getLabel(R.strings.playerNumber).setPosition(getWidth() - 300, getHeight() / 2 + 60).show();

		// The returned actor is cast to the element type of each box, so the items set below must
		// match that type.
		memeberSizeSelect = (VSelectBox<Integer>) game.getSelectBox(R.ui.button_grey).getActor();
		memeberSizeSelect.setWidth(120);
		memeberSizeSelect.setHeight(item_h / 2);
		memeberSizeSelect.setItems(new Integer[] { 2, 4 });
		// Two players is the default; only 2 or 4 can be chosen.
		memeberSizeSelect.setSelected(2);
		memeberSizeSelect.setAlignment(Align.center);
		memeberSizeSelect.setPosition(getWidth() - 200, getHeight() / 2 + 60);
		addActor(memeberSizeSelect);

		game.getLabel(R.strings.difficult).setPosition(getWidth() - 300, getHeight() / 2 - 50).show();
		mapSelect = (VSelectBox<String>) game.getSelectBox(R.ui.button_grey).getActor();
		mapSelect.setWidth(120);
		mapSelect.setHeight(item_h / 2);
		// Items are display strings from R.strings, and both mapId chains compare against these
		// same strings.
		mapSelect.setItems(new String[] { R.strings.simple, R.strings.difficulty, R.strings.maddening, R.strings.lab });
		mapSelect.setSelected(R.strings.simple);
		mapSelect.setAlignment(Align.center);
		mapSelect.setPosition(getWidth() - 200, getHeight() / 2 - 60);
		addActor(mapSelect);

	}

	/**
	 * Builds a complete room locally. The seed fills roomDto.seed and also seeds the Random used
	 * for hero picks, so the same seed always gives the same heroes. Slot 0 is the local player.
	 * For a size of 4, slots 1 to 3 become "p1", "p2" and "p3" with percent 100.
	 */
	private MobaRoomDto createMobaRoomDto() {
		int seed = RandomUtil.nextInt(20000000);
		MobaRoomDto roomDto = new MobaRoomDto();
		roomDto.seed = seed;
		roomDto.myRoomIndex = 0;
		roomDto.maxFrameId = 93600;
		roomDto.type = 8;
		Random r = new Random(seed);
		int size = memeberSizeSelect.getSelected();
		// Lab gives map 3, maddening 2 and difficulty 1; simple and anything else fall to 0.
		if (R.strings.lab.equals(mapSelect.getSelected())) {
			roomDto.mapId = 3;
		} else if (R.strings.maddening.equals(mapSelect.getSelected())) {
			roomDto.mapId = 2;
		} else if (R.strings.difficulty.equals(mapSelect.getSelected())) {
			roomDto.mapId = 1;
		} else {
			roomDto.mapId = 0;
		}
		MobaMemberDto[] members = new MobaMemberDto[size];
		for (int i = 0; i < size; i++) {
			MobaMemberDto member = new MobaMemberDto();
			member.index = i;
			if (i == 0) {
				member.isMy = true;
				member.playerId = Self.player.getId();
				member.playerName = Self.player.getName();
				member.headId = Self.player.getHeadId();
				// Only slot 0's name goes to the font here; the other names are built from "p" and
				// the index.
				game.getFont().appendText(member.playerName);
			} else {
				member.playerName = "p" + i;
				member.percent = 100;
			}
			// Draws from the seeded Random, not RandomUtil, so the picks follow from the seed; the
			// same hero can appear in more than one slot.
			int heroIndex = r.nextInt(UnitTypeHelper.armyIds.length);
			member.heroId = UnitTypeHelper.armyIds[heroIndex].mid;
			members[i] = member;
		}
		roomDto.members = members;

		return roomDto;
	}

	/**
	 * Sends only the member count, frame limit, type and map id. The room itself, seed included,
	 * comes back in the reply.
	 */
	private void getMobaRoomFromServer() {
		ReqCreateMobaRoom reqCreateMobaRoomDto = new ReqCreateMobaRoom();
		reqCreateMobaRoomDto.memberSize = memeberSizeSelect.getSelected();
		reqCreateMobaRoomDto.maxFrameId = 93600;
		reqCreateMobaRoomDto.type = 8;
		if (R.strings.lab.equals(mapSelect.getSelected())) {
			reqCreateMobaRoomDto.mapId = 3;
		} else if (R.strings.maddening.equals(mapSelect.getSelected())) {
			reqCreateMobaRoomDto.mapId = 2;
		} else if (R.strings.difficulty.equals(mapSelect.getSelected())) {
			reqCreateMobaRoomDto.mapId = 1;
		} else {
			reqCreateMobaRoomDto.mapId = 0;
		}
		Request request = Request.valueOf((byte) 20, (byte) 2, reqCreateMobaRoomDto);
		SocketUtil.get().send(request, new ICallback<Response>() {
			@Override
			public void callback(Response response) {
				// A missing reply, or one that does not parse, ends silently with the dialog still
				// open.
				if (response == null || response.getValueBytes() == null)
					return;

				MobaRoomDto roomDto = ProtoUtil.parseObject(response.getValueBytes(), MobaRoomDto.class);
				if (roomDto == null)
					return;
				for (int i = 0; i < roomDto.members.length; i++) {
					MobaMemberDto member = roomDto.members[i];
					// Members with playerId 0 get the same "p" plus index name and percent 100 as
					// the filler slots in the local path.
					if (member.playerId == 0) {
						member.percent = 100;
						member.playerName = "p" + i;
					}
				}
				game.removeAllDialog();
				// Status 1 is the only value that sets reconnect. It is set before the room is
				// handed over, so the team stage sees it.
				if (roomDto.status == 1) {
					roomDto.reconnect = true;
				}
				StageTeamSelectT.roomDto = roomDto;
				StageTeamSelectT.singlePlayer = false;
				game.setStage(StageTeamSelectT.class);
			}
		});
	}

	@Override
	public void show() {

	}

	@Override
	public void pause() {

	}

	@Override
	public void reStart() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void start() {

	}

}
