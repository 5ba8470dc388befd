/*
 * Runs a single-thread HTTP server inside the app for as long as the service lives. startThis
 * marks it running and starts the service; onCreate spawns the thread that accepts one connection
 * at a time; answer parses each request, calls SourceController by path and writes the result as
 * JSON before the connection closes. The static running flag ties these together: serve loops
 * while it is true, and onDestroy clears it and closes the listening socket to end the blocked
 * accept.
 */
package ting.shu.reader.utils.web;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.alibaba.fastjson.JSON;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import ting.shu.reader.utils.web.utils.ReturnData;

/**
 * Dev-mode web service: a small HTTP server in the app on PORT. The path names a SourceController
 * call, the request body is its argument, and the answer is its ReturnData as JSON.
 */
public class WebService extends Service {
    public static final int PORT = 8088;
    /**
     * startThis sets this before the service exists, so a second call returns true at once;
     * onDestroy clears it, and so does the end of serve.
     */
    private static boolean running;
    private final SourceController controller = new SourceController();
    private ServerSocket serverSocket;

    /** Starts the service; true when it was running already. */
    public static boolean startThis(Context context) {
        if (running) return true;
        running = true;
        context.startService(new Intent(context, WebService.class));
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Sockets may not block the main thread, so serving runs on its own thread.
        new Thread(this::serve).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;
        try {
            // Closing makes the blocked accept throw; the inner catch logs it, and the loop then
            // ends because running is already false.
            if (serverSocket != null) serverSocket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void serve() {
        try (ServerSocket server = new ServerSocket(PORT)) {
            serverSocket = server;
            while (running) {
                // Connections are handled one after another; a failure in one is logged and the
                // next one is accepted.
                try (Socket socket = server.accept()) {
                    answer(socket);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Also reached when binding PORT fails, so a later startThis can try again.
        running = false;
    }

    private void answer(Socket socket) throws IOException {
        InputStream in = socket.getInputStream();
        // The request target is the second word of the request line, and getPath drops any query,
        // e.g. "POST /str2Encrypt?x=1 HTTP/1.1" gives "/str2Encrypt". An empty request line has no
        // second word, so this throws and serve logs it.
        String path = Uri.parse(readLine(in).split(" ")[1]).getPath();
        int length = 0;
        for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
            // Header names are matched without regard to case over the 15 characters of
            // "Content-Length:"; with no such header the body is empty.
            if (line.regionMatches(true, 0, "Content-Length:", 0, 15)) length = Integer.parseInt(line.substring(15).trim());
        }
        byte[] body = new byte[length];
        // readFully throws EOFException if the stream ends before length bytes arrive.
        new DataInputStream(in).readFully(body);
        String arg = new String(body, StandardCharsets.UTF_8);
        ReturnData data;
        switch (path) {
            case "/getIndexSource": data = controller.getIndexSource(); break;
            case "/getRadioSource": data = controller.getRadioSource(); break;
            case "/saveIndexSource": data = controller.saveIndexSource(arg); break;
            case "/saveRadioSource": data = controller.saveRadioSource(arg); break;
            case "/str2Encrypt": data = controller.str2Encrypt(arg); break;
            case "/str2Decrypt": data = controller.str2Decrypt(arg); break;
            // Unknown paths still get status 200 with an empty ReturnData.
            default: data = new ReturnData();
        }
        byte[] json = JSON.toJSONString(data).getBytes(StandardCharsets.UTF_8);
        OutputStream out = socket.getOutputStream();
        // Content-Length counts the UTF-8 bytes of the JSON, not its characters.
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: "
                + json.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(json);
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        // Reads one byte at a time so the body stays unread in the stream; carriage returns are
        // dropped, and at end of stream it returns what was read so far, possibly "".
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') line.append((char) c);
        }
        return line.toString();
    }
}
