// Part of the stub server (stands in for the club's servers): the pictures and videos that the server's own data names.
package stubs;

import com.google.gson.JsonElement;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

final class FileRoutes {
    private FileRoutes() {}

    /** An address on this server of a picture or a video. */
    private static final Pattern FILE = Pattern.compile("http://127\\.0\\.0\\.1:\\d+(/[^?#]*\\.(png|jpg|jpeg|mp4))");

    /** Registers each picture (a plain placeholder) and video (a movie with no tracks) that the data names. */
    static void register(StubServer s) {
        walk(s, s.state);
    }

    private static void walk(StubServer s, JsonElement e) {
        if (e.isJsonObject()) for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) walk(s, f.getValue());
        else if (e.isJsonArray()) for (JsonElement i : e.getAsJsonArray()) walk(s, i);
        else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = FILE.matcher(e.getAsString());
            if (m.matches()) s.on("GET", m.group(1), c -> m.group(2).equals("mp4") ? new StubServer.Bytes("video/mp4", movie())
                    : new StubServer.Bytes("image/png", picture()));
        }
    }

    /** A grey 320x180 picture with a darker frame. */
    private static byte[] picture() throws IOException {
        BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xBDBDBD));
        g.fillRect(0, 0, 320, 180);
        g.setColor(new Color(0x757575));
        g.drawRect(4, 4, 311, 171);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** An MP4 file (ftyp, then moov with its mvhd) of length zero and no tracks. */
    private static byte[] movie() {
        ByteBuffer b = ByteBuffer.allocate(20 + 8 + 108);
        b.putInt(20).put("ftypisom".getBytes()).putInt(0x200).put("isom".getBytes());
        b.putInt(8 + 108).put("moov".getBytes());
        b.putInt(108).put("mvhd".getBytes()).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(0);
        b.putInt(0x00010000).putShort((short) 0x0100).put(new byte[10]);
        for (int v : new int[]{0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000}) b.putInt(v);
        b.put(new byte[24]).putInt(1);
        return b.array();
    }
}
