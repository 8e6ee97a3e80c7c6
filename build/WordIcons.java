// Writes the placeholder PNGs of image buttons for build/placeholders.py (java build/WordIcons.java
// < list): each line "path<TAB>RRGGBB<TAB>word" gives a 72 px square (drawable-xxhdpi, so 24 dp) of
// one solid colour with the word cut out of it, so it reads on any background and under a tint.
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.*;
import javax.imageio.ImageIO;

public class WordIcons {
    static final int SIZE = 72, ROOM = 64;

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        Font base = Font.createFont(Font.TRUETYPE_FONT, new File("src/main/res/font/manrope_semi_bold.ttf"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            String[] f = line.split("\t");
            if (f.length < 3) continue;
            String w = f[2];
            // a long word goes on two lines
            String[] lines = w.length() <= 5 ? new String[] {w} : new String[] {w.substring(0, (w.length() + 1) / 2), w.substring((w.length() + 1) / 2)};
            BufferedImage img = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(Integer.parseInt(f[1], 16)));
            g.fillRect(0, 0, SIZE, SIZE);
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
            float size = 40;
            Font font;
            FontMetrics fm;
            while (true) {
                font = base.deriveFont(size);
                fm = g.getFontMetrics(font);
                int widest = 0;
                for (String l : lines) widest = Math.max(widest, fm.stringWidth(l));
                if ((widest <= ROOM && fm.getAscent() * lines.length * 1.1f <= ROOM) || size <= 8) break;
                size -= 1;
            }
            g.setFont(font);
            g.setComposite(AlphaComposite.DstOut); g.setColor(Color.BLACK);
            float lineHeight = fm.getAscent() * 1.1f;
            float top = (SIZE - lineHeight * lines.length) / 2 + fm.getAscent();
            for (int i = 0; i < lines.length; i++) {
                g.drawString(lines[i], (SIZE - fm.stringWidth(lines[i])) / 2f, top + i * lineHeight);
            }
            g.dispose();
            ImageIO.write(img, "png", new File(f[0]));
        }
    }
}
