/*
 * Receives UDP datagrams from a game server on one background thread, hands them to the libGDX
 * application thread, and sends datagrams back to that server. The single instance comes from
 * get(). Each datagram starts with a 4-byte big-endian header. A negative header is a registration
 * reply whose fifth byte is stored in kind. Other datagrams are passed on as UdpRannable tasks
 * only while kind is 8.
 */
package com.zalvovan.common.socket;

import com.badlogic.gdx.Gdx;
import com.zalvovan.viewt.config.Config;
import com.zalvovan.viewt.stages.StageTeamSelectT;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;

import var3d.net.center.VGame;

public class UdpClient {

    /**
     * Server address set in start(). If the name cannot be resolved, the earlier value stays,
     * which is null before the first success.
     */
    private InetAddress address;
    private int port = 10001;
    private UdpClient() {
    }


    /**
     * Wall-clock time in milliseconds of the last datagram of any kind, written by the receiver
     * thread.
     */
    public long receiveTime;

    /**
     * Kind byte from the latest registration reply. Data datagrams are forwarded only while it
     * equals 8.
     */
    public byte kind;

    public void start() {

        // Each call reads the address and port again; the receiver thread is started only once.
        // The saved "ip" setting overrides the built-in default, and Config.testIp overrides both.
        String ip = VGame.game.save.getString("ip", "203.0.113.10");
        if (Config.testIp != null) {
            ip = Config.testIp;
        }
        port = VGame.game.save.getInteger("port", 10001);
        try {
            address = InetAddress.getByName(ip);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        if (thread != null) {
            return;
        }
        thread = new Thread() {
            @Override
            public void run() {
                try {
                    System.out.println("启动UDP receiver");
                    // Bound to any free local port. send() uses this same socket, so the server's
                    // replies arrive at the port this loop listens on.
                    socket = new DatagramSocket();
                    // One 2048-byte buffer and packet are reused for every receive. Each datagram
                    // overwrites the previous one in place, so a data packet is handed on as a copy.
                    byte[] data = new byte[2048];
                    DatagramPacket dp = new DatagramPacket(data, data.length);
                    while (true) {
                        try {
                            socket.receive(dp);
                            receiveTime = System.currentTimeMillis();
                            // Reads bytes 0 to 3 as a signed big-endian int: 00 00 01 2C gives
                            // 300, and FF FF FF FE gives -2.
                            int end = ((data[3] & 0xff) | ((data[2] & 0xff) << 8) | ((data[1] & 0xff) << 16) | ((data[0] & 0xff) << 24));
                            // a negative header marks a registration reply
                            if (end < 0) {
                                kind = data[4];
                                System.out.println(" register kind = " + kind);
                                Gdx.app.postRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (kind == 8 ) {
                                            StageTeamSelectT teamSelect = VGame.game.getStage(StageTeamSelectT.class);
                                            if(teamSelect != null){
                                                teamSelect.onRisterSucces(end);
                                            }
                                        }
                                    }
                                });
                                continue;
                            }
                            if (kind == 8) {
                                UdpRannable runnable = UdpRannable.obtain();
                                runnable.end = end;
                                runnable.data = data.clone();
                                // The clone is always 2048 bytes, so the received length tells the
                                // consumer how much of it is valid.
                                runnable.length = dp.getLength();
                                Gdx.app.postRunnable(runnable);
                            }
                        } catch (Exception e) {
                            // A failure on one datagram is printed and the loop waits for the next
                            // one.
                            e.printStackTrace();

                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();

                } finally {
                    if (socket != null) {
                        socket.close();

                    }

                }
            }
        };
        thread.start();
    }


    /**
     * Sends to the address and port last set by start(). An IOException is only logged, and the
     * data is not resent.
     */
    public void send(byte[] data) {
        DatagramPacket dp = new DatagramPacket(data, data.length, address, port);
        try {
            socket.send(dp);
        } catch (IOException e) {
            System.out.println(" UdpClient send catch IOException");
        }
    }
    private Thread thread;

    private DatagramSocket socket;
    private static UdpClient client = new UdpClient();
    public static UdpClient get() {
        return client;
    }
}
