/*
 * Runs the pre-game room screen: it lists room members in two columns, shows a rotatable 3D
 * preview of the local player's hero with a hero picker below it, and provides a short chat. All
 * room state lives in the static roomDto, which must be set before init or reStart, because
 * initTeamSelect reads it directly. In multiplayer, registerTick keeps sending UDP registration
 * until onRisterSucces(-1) sets registered; only then can seat 0 request a start, and
 * onServerGameStart passes roomDto to StageGameT and switches stage. Network handlers such as
 * changeHero, changeIndex, add, exit and addNewChat update roomDto.members or the chat and redraw
 * the affected views.
 */
package com.zalvovan.viewt.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.model.Animation;
import com.badlogic.gdx.graphics.g3d.shaders.DefaultShader;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.R;
import com.zalvovan.common.socket.UdpClient;
import com.zalvovan.common.socket.model.Request;
import com.zalvovan.common.socket.model.Response;
import com.zalvovan.common.util.ExecutorHelper;
import com.zalvovan.common.util.ICallback;
import com.zalvovan.common.util.ProtoUtil;
import com.zalvovan.common.util.SocketUtil;
import com.zalvovan.empire.modules.chat.model.ChatDto;
import com.zalvovan.empire.modules.moba.model.MobaMemberDto;
import com.zalvovan.empire.modules.moba.model.MobaRoomDto;
import com.zalvovan.empire.modules.moba.model.ResHeroUpdate;
import com.zalvovan.empire.modules.moba.model.ResIndexChange;
import com.zalvovan.empire.modules.player.model.PlayerDto;
import com.zalvovan.empire.modules.player.model.Self;
import com.zalvovan.shader.MyShaderProvider;
import com.zalvovan.sorter.MyRenderableSorter;
import com.zalvovan.viewt.fixedmath.FixedMath;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.HeroUtil;
import com.zalvovan.viewt.stages.base.BaseEnvironmentT;
import com.zalvovan.viewt.stages.dialog.DialogShopBuy;
import com.zalvovan.viewt.utils.UnitFatoryT;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import var3d.net.center.KeyboardType;
import var3d.net.center.ReturnKeyType;
import var3d.net.center.UI;
import var3d.net.center.VGame;
import var3d.net.center.VTextField;

public class StageTeamSelectT extends StageAdapter {
    /**
     * Seat of the local player in roomDto.members, set by initTeamSelect and changeIndex; only
     * seat 0 sees the start button.
     */
    public int index;
    public int roomId;
    /**
     * Set true by onRisterSucces(-1); cleared by initTeamSelect and by the tick when UDP has been
     * silent for 20 s during a running game.
     */
    public boolean registered;
    Label lb_desc;
    Button btn_start;

    /**
     * Reused 18-byte registration packet, rewritten in full by each registerUdp call.
     */
    byte[] bytes = new byte[18];
    private ModelBatch modelBatch;
    private Camera camera;
    private BaseEnvironmentT environment;

    /**
     * Preview models cached by hero id, so reselecting a hero reuses its block instead of building
     * a new one.
     */
    private final Map<Integer, GameBlockT> hero_map = new HashMap<Integer, GameBlockT>();
    private GameBlockT select;
    /**
     * Position in the selected model's animation list; it advances on every selectHero call.
     */
    private int animationIndex;
    /**
     * Time of the last accepted chat send, used for the 1 s throttle in join.
     */
    private long time;

    /**
     * Static so network callbacks and StageGameT share one room; it must be non-null before init,
     * reStart or initTeamSelect.
     */
    public static MobaRoomDto roomDto;
    public static boolean singlePlayer;
    ScheduledFuture<?> regFuture;
    /**
     * Time of the last start request; 0 means none has been sent yet.
     */
    private long startClickCd;

    /**
     * Sends the start request (20,10) only if the room exists and is not already started, the
     * local player holds seat 0, UDP registration has succeeded, and 2 s have passed since the
     * last request.
     */
    public void startGameSendToServer() {
        if (roomDto == null || roomDto.reconnect)
            return;
        if (roomDto.members[0].playerId != Self.player.getId())
            return;
        if (!registered) {
            return;
        }
        // Cooldown example: a request at t=1000 blocks clicks until 1000+2000 > now is false, so a
        // click at t=2500 is dropped and one at t=3001 goes through.
        if (startClickCd > 0 && startClickCd + 2000 > System.currentTimeMillis())
            return;
        SocketUtil.get().send(
                Request.valueOf((byte) 20, (byte) 10, null),
                new ICallback<Response>() {
                    @Override
                    public void callback(Response response) {
                        if (response == null || response.getValueBytes() == null)
                            return;
                        MobaRoomDto newRoom = ProtoUtil.parseObject(response.getValueBytes(), MobaRoomDto.class);
                        if (newRoom == null)
                            return;
                        StageTeamSelectT.roomDto = newRoom;
                        // Setting reconnect makes later start clicks return early, and lets
                        // onRisterSucces enter the game after a re-registration.
                        StageTeamSelectT.roomDto.reconnect = true;
                        StageTeamSelectT.roomDto.allLoadingDone = true;
                        btn_start.setVisible(false);
                        // If registration is not done yet, entry is left to onRisterSucces(-1),
                        // which checks reconnect set just above.
                        if (registered)
                            onServerGameStart();
                    }
                });
        // The timestamp is recorded when the request is sent, not when the answer arrives, so the
        // cooldown applies even if no response comes back.
        startClickCd = System.currentTimeMillis();
    }

    /**
     * Copies the room into StageGameT's statics as a multiplayer game and switches to it; a room
     * marked reconnect also gets allLoadingDone so the game stage does not wait on loading.
     */
    public void onServerGameStart() {
        if (roomDto == null)
            return;
        System.out.println("服务器开始了。。");
        StageGameT.roomDto = roomDto;
        StageGameT.singlePlayer = false;
        if (StageGameT.roomDto.reconnect) {
            StageGameT.roomDto.allLoadingDone = true;
        }
        game.setStage(StageGameT.class);
    }

    public void onAllLoadingDone() {
        if (roomDto != null)
            roomDto.allLoadingDone = true;
    }

    /**
     * Schedules a task every 3000 ms, after a 1 ms delay, on the shared executor thread, not the
     * render thread; a new schedule is skipped while the previous future is still active. While
     * unregistered, each tick sends a UDP registration. Once registered, it checks whether a
     * multiplayer game is running with no UDP packet received for more than 20000 ms, and if so
     * clears registered so the next tick registers again.
     */
    public void registerTick() {
        if (regFuture != null && !regFuture.isDone())
            return;
        regFuture = ExecutorHelper.executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (!registered) {
                    registerUdp();
                    return;
                }
                if (roomDto != null) {
                    StageGameT gameStage = VGame.game.getStage(StageGameT.class);
                    if (gameStage != null && gameStage.running) {
                        long duration = 20000;
                        if (!StageGameT.singlePlayer && System.currentTimeMillis() - UdpClient.get().receiveTime > duration) {
                            registered = false;
                            System.out.println("游戏过程断线了,发起重连, 即重新注册.");
                        }
                    }
                }
            }
        }, 1, 3000, TimeUnit.MILLISECONDS);
        System.out.println("发起定时注册");
    }

    /**
     * -1 marks success, and enters the game at once for a room already marked reconnect; -2 stops
     * the registration tick; any other code is ignored, so the tick keeps retrying.
     */
    public void onRisterSucces(int resultCode) {
        if (resultCode == -1) {
            System.out.println("注册成功");
            registered = true;
            if (roomDto != null && roomDto.reconnect)
                onServerGameStart();
        } else if (resultCode == -2) {
            if (regFuture != null) {
                regFuture.cancel(true);
                System.out.println("no room info so regFuture.cancel");
            }
        }
    }

    public StageTeamSelectT(VGame game) {
        super(game);
    }

    @Override
    public void init() {
        setBackground(R.ui.stagebg);
        lb_desc = game.getLabel().touchOff().setPosition(getWidth() / 4, getHeight() - 100, Align.center).show();
        Button back = game.getButton(R.ui.back).setSize(60, 40).addClicAction().setPosition(getLeft() + 20, getHeight() - 30, Align.left).show();
        back.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Single player leaves at once. Otherwise the leave request (20,8) is sent, and
                // the stage goes back when the reply is empty or its first byte is 0; any other
                // first byte keeps the player in the room.
                if (singlePlayer) {
                    game.goBack();
                    return;
                }
                SocketUtil.get().send(
                        Request.valueOf((byte) 20, (byte) 8, null),
                        new ICallback<Response>() {
                            @Override
                            public void callback(Response response) {
                                if (response == null || response.getValueBytes() == null) {

                                    game.goBack();
                                    return;
                                }
                                byte b = response.getValueBytes()[0];
                                if (b == 0) {
                                    game.goBack();
                                }
                            }
                        });
            }
        });
        btn_start = game.getTextButton(R.strings.start, R.ui.button).setSize(120, 30).addClicAction().setPosition(getWidth() * 0.8f, 30, Align.bottom).show();
        btn_start.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (singlePlayer) {
                    if (roomDto != null) {
                        StageGameT.singlePlayer = true;
                        StageGameT.roomDto = roomDto;
                        game.setStage(StageGameT.class);
                    }
                } else {
                    startGameSendToServer();
                }
            }
        });
        // Hidden until initTeamSelect decides, from the seat and reconnect state, whether it
        // should show.
        btn_start.setVisible(false);

        // initTeamSelect sets btn_start visibility and selectHero writes lb_desc, so these calls
        // must come after both widgets are created above.
        initModelView();
        initTableCenter();
        initChatView();
        initTeamSelect();
        changeDesc();
    }

    private void changeDesc() {
        if (select != null) {
            lb_desc.setText(HeroUtil.getString(select.mid));
        }
    }

    private void initModelView() {
        this.environment = BaseEnvironmentT.get();
        DefaultShader.Config config = new DefaultShader.Config();
        config.numDirectionalLights = 1;
        config.numPointLights = 0;
        config.fragmentShader = Gdx.files.internal("shader/default.fragment.glsl").readString();
        config.vertexShader = Gdx.files.internal("shader/default.vertex.glsl").readString();
        MyShaderProvider myShaderProvider = new MyShaderProvider(config);
        modelBatch = new ModelBatch(myShaderProvider, new MyRenderableSorter());

        // 67-degree perspective placed at (-4,2,-4) and looking level at (0,2,0), the view used
        // for the hero preview.
        camera = new PerspectiveCamera(67, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        camera.position.set(-4f, 2f, -4f);
        camera.lookAt(0f, 2f, 0f);
        camera.near = 1;
        camera.far = 100;
        camera.update();
    }

    /**
     * Builds the preview block for a hero id on first use and caches it. Each call plays the
     * model's next animation once with a 0.2 s blend, wrapping to the start; with three
     * animations, successive calls play 0, 1, 2, 0.
     */
    private void selectHero(int id) {
        GameBlockT block = hero_map.get(id);
        if (block == null) {
            block = UnitFatoryT.create(null, 2f, 0, 2f, id);
            hero_map.put(id, block);
        }
        select = block;


        int aniCount = select.animations.size;
        if (aniCount > 0) {
            if (animationIndex >= aniCount)
                animationIndex = 0;
            Animation animation = select.animations.get(animationIndex);
            select.animationController.animate(animation.id, 1, block.animaSpeed, null, 0.2f);
            animationIndex++;
        }

        changeDesc();
    }

    /**
     * The 3D preview is drawn after the stage's 2D actors, so it appears over them.
     */
    @Override
    public void draw() {
        super.draw();
        if(select!=null){
            modelBatch.begin(camera);
            select.render(modelBatch, environment, Gdx.graphics.getDeltaTime());
            modelBatch.end();
        }
    }

    /**
     * Last x seen while dragging; it is not reset when a new touch begins, so the first step of a
     * drag is measured from where the previous drag ended.
     */
    private int dragX;

    /**
     * Only the sign of the horizontal movement matters: each drag event turns the model by a fixed
     * 2 degrees that way, whatever the distance moved, and the angle is normalised through
     * FixedMath.norDegrees.
     */
    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (select != null) {
            float dxf = (float) (screenX - dragX) / Gdx.graphics.getWidth();
            dragX = screenX;
            if (dxf < 0) {
                int n = FixedMath.norDegrees(select.yaw - 2);
                select.setYaw(n);
            } else if (dxf > 0) {
                int n = FixedMath.norDegrees(select.yaw + 2);
                select.setYaw(n);
            }
        }
        return super.touchDragged(screenX, screenY, pointer);
    }

    /**
     * Packet layout: bytes 0-3 are 0xFF, bytes 4-7 hold roomId big-endian (roomId 258 gives 00 00
     * 01 02), byte 8 holds the low 8 bits of the seat, byte 9 is the kind, and bytes 10-17 hold
     * the player id big-endian. It is called from the executor thread via registerTick.
     */
    public void registerUdp() {
        bytes[0] = (byte) 0xFF;
        bytes[1] = (byte) 0xFF;
        bytes[2] = (byte) 0xFF;
        bytes[3] = (byte) 0xFF;
        int i = roomId;
        bytes[4] = (byte) ((i >> 24) & 0xFF);
        bytes[5] = (byte) ((i >> 16) & 0xFF);
        bytes[6] = (byte) ((i >> 8) & 0xFF);
        bytes[7] = (byte) (i & 0xFF);
        bytes[8] = (byte) index;
        // message kind: register
        bytes[9] = 8;
        long playerId = Self.player.getId();
        bytes[10] = (byte) (playerId >> 56);
        bytes[11] = (byte) (playerId >> 48);
        bytes[12] = (byte) (playerId >> 40);
        bytes[13] = (byte) (playerId >> 32);
        bytes[14] = (byte) (playerId >> 24);
        bytes[15] = (byte) (playerId >> 16);
        bytes[16] = (byte) (playerId >> 8);
        bytes[17] = (byte) playerId;
        UdpClient.get().send(bytes);
        System.out.println("registerUdp() kind = " + bytes[9]);
    }

    /**
     * Rebuilds seating from the current roomDto and empties the chat history and its view.
     */
    @Override
    public void reStart() {
        initTeamSelect();
        chatQueue.clear();
        chatTable.clearChildren();
    }

    /**
     * When reconnecting, other occupied seats are shown as fully loaded. Each member's name is
     * passed to the font before empty seats are renamed p0, p1 and so on by position. If the local
     * player is not in the list, index keeps its previous value. The start button is shown only to
     * seat 0 in a room not yet started, and registration ticking starts only in multiplayer.
     */
    public void initTeamSelect() {
        registered = false;
        this.roomId = roomDto.id;
        if (roomDto.reconnect) {
            roomDto.allLoadingDone = true;
            for (MobaMemberDto m : roomDto.members) {
                if (m.playerId > 0 && m.playerId != Self.player.getId()) {
                    m.percent = 100;
                }
            }
        }
        for (int i = 0; i < roomDto.members.length; i++) {
            MobaMemberDto m = roomDto.members[i];
            game.getFont().appendText(m.playerName);
            if (m.playerId == Self.player.getId()) {
                this.index = m.index;
                m.isMy = true;
            }
            if (m.playerId == 0) {
                m.playerName = "p" + i;
            }
        }
        if (roomDto.reconnect) {
            btn_start.setVisible(false);
        } else {
            btn_start.setVisible(index == 0);
        }
        roomDto.myRoomIndex = index;
        refreshMemberView();
        if (!singlePlayer)
            registerTick();
        // The preview shows the hero stored on the local player's own seat.
        int heroId = roomDto.members[roomDto.myRoomIndex].heroId;
        selectHero(heroId);
    }


    Table tableCenter;

    /**
     * Bottom-aligned full-stage table holding the hero picker, raised 80 units to clear the start
     * button and chat row.
     */
    public void initTableCenter() {
        tableCenter = new Table();
        tableCenter.setFillParent(true);
        tableCenter.align(Align.bottom);
        tableCenter.setY(80f);
        tableCenter.pad(10f);
        addActor(tableCenter);
    }

    /**
     * Rebuilt on every show(), so ownership changes such as a purchase are reflected. Unowned
     * heroes are tinted light grey. A click changes the hero locally in single player; in
     * multiplayer, an owned hero sends (20,14) and is applied only when the reply's first byte is
     * 0, and an unowned hero opens the shop dialog for that hero.
     */
    public void viewHero() {
        tableCenter.clearChildren();
        PlayerDto player = Self.player;
        for (int i = 0; i < UnitTypeHelper.armyIds.length; i++) {
            final ArmyType hero = UnitTypeHelper.armyIds[i];
            final int heroId = hero.mid;
            UI ui = game.getImage(hero.imgPath);
            Image actor = (Image) ui.getActor();
            final boolean isExist = player.isExistHero(heroId);
            if (!isExist) {
                actor.setColor(Color.LIGHT_GRAY);
            }
            tableCenter.add(actor).width(50).height(50).pad(2f);

            actor.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (singlePlayer) {
                        changeHero(roomDto.myRoomIndex, hero.mid);
                    } else {
                        if (isExist) {
                            SocketUtil.get().send(
                                    Request.valueOf((byte) 20, (byte) 14, heroId),
                                    new ICallback<Response>() {
                                        @Override
                                        public void callback(Response response) {
                                            if (response != null && response.getValueBytes() != null) {
                                                byte b = response.getValueBytes()[0];
                                                if (b == 0) changeHero(roomDto.myRoomIndex, hero.mid);
                                            }
                                        }
                                    });
                        } else {
                            DialogShopBuy.heroId = hero.mid;
                            DialogShopBuy.inGameBuy = true;
                            game.showDialog(DialogShopBuy.class);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void show() {
        viewHero();
    }

    Table table1;
    Table table2;

    /**
     * Even seats go in the left column and odd seats in the right; with four members, seats 0 and
     * 2 are on the left and 1 and 3 on the right. Both tables are created once and then cleared
     * and refilled on each call. Left names use scale 0.8 and right names 0.5, and the local
     * player's row is tinted gold.
     */
    public void refreshMemberView() {
        if (table1 == null) {
            table1 = new Table();
            table1.setFillParent(true);
            table1.align(Align.topLeft);
            table1.pad(80f);
            addActor(table1);
        }
        table1.clearChildren();

        for (int i = 0; i < roomDto.members.length; i++) {
            final MobaMemberDto m = roomDto.members[i];
            if (i % 2 == 0) {
                String heroPath = UnitTypeHelper.getHeroPath(m.heroId);
                UI heroImg = this.game.getImage(heroPath);
                heroImg.setScale(0.8f);
                table1.add(heroImg.getActor()).width(50).height(50);

                UI lb = game.getLabel(m.playerName).setFontScale(0.8f);
                if (m.playerId == Self.player.getId()) {//玩家自己的名字高亮
                    lb.setColor(Color.GOLD);
                    heroImg.setColor(Color.GOLD);
                }

                table1.add(lb.getActor()).width(60).height(60).pad(2f);
                table1.row();
            }
        }

        if (table2 == null) {
            table2 = new Table();
            table2.setFillParent(true);
            table2.align(Align.topRight);
            table2.pad(80f);
            addActor(table2);
        }
        table2.clearChildren();
        for (int i = 0; i < roomDto.members.length; i++) {
            final MobaMemberDto m = roomDto.members[i];
            if (i % 2 != 0) {
                String heroPath = UnitTypeHelper.getHeroPath(m.heroId);
                UI heroImg = this.game.getImage(heroPath);
                heroImg.setScale(0.8f);
                table2.add(heroImg.getActor()).width(50).height(50);

                UI lb = game.getLabel(m.playerName).setFontScale(0.5f);
                if (m.playerId == Self.player.getId()) {
                    lb.setColor(Color.GOLD);
                    heroImg.setColor(Color.GOLD);
                }
                table2.add(lb.getActor()).width(60).height(60).pad(2f);
                table2.row();
            }
        }
    }

    public void updateSelectHero(ResHeroUpdate resHeroUpdate) {
        changeHero(resHeroUpdate.index, resHeroUpdate.heroId);
    }

    /**
     * index must lie within members. The 3D preview changes only when the changed seat belongs to
     * the local player.
     */
    public void changeHero(int index, int heroId) {
        if (roomDto != null) {
            MobaMemberDto m = roomDto.members[index];
            m.heroId = heroId;
            refreshMemberView();
            if (index == roomDto.myRoomIndex) {
                selectHero(heroId);
            }
        }
    }

    /**
     * Swaps the two members in the array and their index fields. For example, moving the local
     * player from seat 2 to 0 sets index and myRoomIndex to 0 and shows the start button, unless
     * the room is marked reconnect.
     */
    public void changeIndex(ResIndexChange resIndexChange) {
        int index = resIndexChange.index;
        int toIndex = resIndexChange.toIndex;
        if (roomDto != null) {
            MobaMemberDto m1 = roomDto.members[index];
            MobaMemberDto m2 = roomDto.members[toIndex];
            m1.index = toIndex;
            m2.index = index;
            roomDto.members[index] = m2;
            roomDto.members[toIndex] = m1;
            // The local player's seat moves with it, and only seat 0 may start.
            long me = Self.player.getId();
            if (m1.playerId == me || m2.playerId == me) {
                this.index = roomDto.myRoomIndex = m1.playerId == me ? toIndex : index;
                btn_start.setVisible(!roomDto.reconnect && this.index == 0);
            }
            refreshMemberView();
        }
    }

    /**
     * The member is placed at its own index, replacing whatever occupied that seat.
     */
    public void add(MobaMemberDto m) {
        if (roomDto != null) {
            roomDto.members[m.index] = m;
            refreshMemberView();
        }
    }

    /**
     * Clears the seat in place, keeping its heroId and index; the empty name is not replaced with
     * a placeholder until initTeamSelect runs again.
     */
    public void exit(MobaMemberDto m) {
        if (roomDto != null) {
            MobaMemberDto d = roomDto.members[m.index];
            d.playerId = 0;
            d.headId = 0;
            d.playerName = "";
            refreshMemberView();
        }
    }

    private VTextField field_chat;
    private Table chatTable;
    /**
     * Most recent chat messages, capped at four by addChat.
     */
    public LinkedList<ChatDto> chatQueue = new LinkedList<ChatDto>();

    /**
     * The keyboard return key and the send button both route through join.
     */
    private void initChatView() {
        this.field_chat = this.game.getTextField("").setSize(80, 30).setPosition(getWidth() / 2, 2f, Align.bottom).show();
        this.field_chat.setKeyboardType(KeyboardType.ASCIICapable);
        this.field_chat.setReturnKeyType(ReturnKeyType.Next);
        this.field_chat.setVTextFieldListener(new VTextField.VTextFieldListener() {

            @Override
            public boolean shouldReturn(VTextField vTextField) {
                join(field_chat.getText());
                return true;
            }

            @Override
            public void keyboardWillShow(VTextField vTextField, boolean isKeyboardShown, float keyboardHeight) {

            }

            @Override
            public void didBeginEditing(VTextField vTextField) {

            }

            @Override
            public void didEndEditing(VTextField vTextField) {


            }

            @Override
            public String onEditingChanged(VTextField vTextField) {

                return null;
            }
        });
        Button btn = this.game.getTextButton(R.strings.send, R.ui.button).setSize(60, 30).addClicAction().setPosition(getWidth() / 2 + 100, 2f, Align.bottom).show();
        btn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                join(field_chat.getText());
            }
        });
        initChatTable();
    }

    /**
     * Rejects null or empty text, text longer than 20 characters after trimming (22 characters
     * ending in two spaces still passes), and sends within 1 s of the last one. The message is
     * shown locally with the sender's name cut to 9 characters before (20,4) is sent
     * asynchronously, and nothing is sent in single player.
     */
    protected void join(String text) {
        if (text == null || text.equals("") || text.trim().length() > 20) {
            return;
        }
        if (time > 0 && System.currentTimeMillis() - time < 1000) {
            return;
        }
        time = System.currentTimeMillis();
        String name = Self.player.getName();
        if (name.length() > 9)
            name = name.substring(0, 9);
        ChatDto chatDto = new ChatDto(0, name, text);
        addChat(chatDto);
        refreshChatView();
        this.field_chat.setText("");
        if (singlePlayer)
            return;
        SocketUtil.get().sendAsync(Request.valueOf((byte) 20, (byte) 4, text));
    }

    /**
     * Incoming messages get the same 9-character name limit as local ones; a null name is left as
     * it is.
     */
    public void addNewChat(ChatDto dto) {
        if (dto.getName() != null && dto.getName().length() > 9)
            dto.setName(dto.getName().substring(0, 9));
        addChat(dto);
        refreshChatView();
    }

    /**
     * The left padding starts chat rows just left of the screen centre, above the text field.
     */
    private void initChatTable() {
        chatTable = new Table();
        chatTable.bottom();
        chatTable.padLeft(getWidth() / 2 - 50).padBottom(2f);
        this.addActor(chatTable);
    }

    /**
     * Adding a fifth message drops the oldest one, so at most four remain.
     */
    public void addChat(ChatDto dto) {
        chatQueue.add(dto);
        if (chatQueue.size() > 4) {
            chatQueue.removeFirst();
        }
    }

    /**
     * Rebuilds one row per queued message, with the name label and then the content in green; null
     * entries are skipped.
     */
    public void refreshChatView() {
        chatTable.clearChildren();
        if (chatQueue.isEmpty())
            return;

        for (ChatDto chatDto : chatQueue) {
            if (chatDto == null)
                continue;
            UI nameLabel = game.getLabel(chatDto.getName() + ": ").setFontScale(0.7f).setAlignment(Align.topLeft);
            chatTable.add(nameLabel.getActor()).minSize(20f);
            UI contentLabel = game.getLabel(chatDto.getContent()).setColor(Color.GREEN).setFontScale(0.7f).setAlignment(Align.topLeft);
            chatTable.add(contentLabel.getActor()).minSize(20f).padLeft(60);
            chatTable.row();
        }
    }
}
