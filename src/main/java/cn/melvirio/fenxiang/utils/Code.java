/*
 * Process-wide captcha source. createBitmap picks four random characters, stores them in code and
 * draws them with two noise lines on a 160 by 60 grey bitmap; getCode reads the stored text back.
 * Each call to createBitmap replaces the previous code.
 */
package cn.melvirio.fenxiang.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图片验证码. createBitmap draws a new code; getCode returns the text of the last one.
 */
public class Code {

    private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final int LENGTH = 4;
    private static final int WIDTH = 160, HEIGHT = 60;

    private static Code instance;

    private final Random random = new Random();
    private String code = "";

    public static Code getInstance() {
        if (instance == null) {
            instance = new Code();
        }
        return instance;
    }

    public Bitmap createBitmap() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) {
            // Draws an index from 0 to 61 over CHARS, so digits and both letter cases can appear.
            builder.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        code = builder.toString();

        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(238, 238, 238));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(40);
        paint.setFakeBoldText(true);
        // Each character in its own dark colour, a little up or down.
        for (int i = 0; i < LENGTH; i++) {
            paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
            // Characters start at x 16, 52, 88 and 124, 36 pixels apart. Each baseline is picked
            // from 40 to 51 within the 60-pixel height.
            canvas.drawText(String.valueOf(code.charAt(i)), 16 + i * 36, 40 + random.nextInt(12), paint);
        }
        // 干扰线
        paint.setStrokeWidth(2);
        for (int i = 0; i < 2; i++) {
            // Line colour channels reach up to 199, against a maximum of 149 for the characters.
            paint.setColor(Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    public String getCode() {
        return code;
    }
}
