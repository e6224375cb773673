// Part of the stand-in for the app's backend API server (see StandInServer).
package standin;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.imageio.ImageIO;

/** The PNG images the server draws: captchas, seed pictures, the logo and certificates. */
final class Images {

    private Images() {
    }

    /** The captcha text on a noisy background. */
    static byte[] captcha(String text, Random random) throws IOException {
        BufferedImage image = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = canvas(image, new Color(235, 240, 245));
        for (int i = 0; i < 8; i++) {
            g.setColor(new Color(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
            g.drawLine(random.nextInt(120), random.nextInt(44), random.nextInt(120), random.nextInt(44));
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 28));
        for (int i = 0; i < text.length(); i++) {
            g.setColor(new Color(random.nextInt(120), random.nextInt(120), random.nextInt(120)));
            g.drawString(text.substring(i, i + 1), 10 + i * 26, 32 + random.nextInt(6) - 3);
        }
        return png(image);
    }

    /** A picture for a seed image name: a colour from the name and the name written on it. */
    static byte[] named(String name, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = canvas(image, Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.35f, 0.95f));
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(12, height / 8)));
        g.drawString(name, (width - g.getFontMetrics().stringWidth(name)) / 2, height / 2);
        return png(image);
    }

    /** The certificate: the photo framed with the baby's name; null when the photo is no image. */
    static byte[] certificate(byte[] photo, String babyName, String date) throws IOException {
        BufferedImage picture = ImageIO.read(new ByteArrayInputStream(photo));
        if (picture == null) {
            return null;
        }
        BufferedImage image = new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = canvas(image, new Color(255, 248, 230));
        g.setColor(new Color(190, 140, 40));
        g.setStroke(new BasicStroke(12));
        g.drawRect(20, 20, 560, 760);
        g.setFont(new Font(Font.SERIF, Font.BOLD, 44));
        center(g, "CERTIFICATE", 110);
        g.drawImage(picture, 150, 160, 300, 300, null);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 40));
        center(g, babyName, 560);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 24));
        center(g, date, 700);
        return png(image);
    }

    private static void center(Graphics2D g, String text, int y) {
        g.drawString(text, (600 - g.getFontMetrics().stringWidth(text)) / 2, y);
    }

    private static Graphics2D canvas(BufferedImage image, Color background) {
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(background);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        return g;
    }

    private static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
