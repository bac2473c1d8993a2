/*
 * Draws a pill-shaped button with three layers: a vertical gradient border, a vertical gradient
 * fill inset by lineWidth, and centered text. The constructor reads the style, text size, text
 * color and text from XML attributes. initDefaultGradients then sets the color and stop arrays,
 * but only when styleType is 0. Each onDraw rebuilds the shaders and rectangles from the current
 * size before painting border, fill and text in that order, so the fill covers the inside of the
 * border.
 */
package com.bytedance.ug.sdk.luckydog.window.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.ugc.aweme.flower_plugin.R;

public class LineGradientButton extends View {
    private int[] fillColors;
    private float[] fillStops;
    private LinearGradient fillShader;
    private RectF fillRect;
    private int[] borderColors;
    private float[] borderStops;
    private LinearGradient borderShader;
    private RectF borderRect;
    /**
     * Border thickness in pixels. It is also the fill's inset, and 0 disables the border.
     */
    private int lineWidth;
    private Paint paint;

    private final int reserved = 0;
    private int textSize;
    private int textColor;
    private int styleType;
    private String text;

    public LineGradientButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Empty arrays keep every length check false for styles other than 0, so nothing but text
        // is drawn.
        fillColors = new int[0];
        fillStops = new float[0];
        borderColors = new int[0];
        borderStops = new float[0];

        // Without attrs, styleType stays 0, so the default gradients still apply, but textSize and
        // textColor stay 0.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LineGradientButton);

            styleType = ta.getInt(R.styleable.LineGradientButton_styleType, 0);

            textSize = ta.getDimensionPixelSize(R.styleable.LineGradientButton_textSize, (int) UIUtils.dip2Px(getContext(), 16f));
            textColor = ta.getColor(R.styleable.LineGradientButton_textColor, context.getResources().getColor(R.color.line_gradient_button_text_color));
            text = ta.getString(R.styleable.LineGradientButton_text);

            ta.recycle();
        }

        initView();
    }

    private void initView() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Must run after styleType is read, since it is the only input to this choice.
        initDefaultGradients();
    }

    private void initDefaultGradients() {
        if (styleType == 0) {
            // LinearGradient requires one stop per color, with stops ascending from 0 to 1.
            fillColors = new int[]{0xFFFF846B, 0xFFFF896F, 0xFFFF7258, 0xFFFB4032, 0xFFFD2B65};
            fillStops = new float[]{0f, 0.1425f, 0.2583f, 0.7656f, 1f};
            borderColors = new int[]{0xFFFFEA84, 0xFFFFEA84};
            borderStops = new float[]{0f, 1f};
            lineWidth = (int) UIUtils.dip2Px(getContext(), 1f);
        }
    }

    /**
     * Stores the text without calling invalidate, so it only shows on the next redraw.
     */
    public void setText(String text) {
        this.text = text;
    }

    private void buildShaders() {
        // A gradient needs two or more colors; with fewer, fillShader stays null and the fill is
        // skipped.
        if (fillColors.length > 1) {
            fillShader =
                    new LinearGradient(0, 0, 0, getHeight(), fillColors, fillStops, Shader.TileMode.CLAMP);
        }
        // Example: a 200x48 view with lineWidth 3 gives (3,3,197,45), leaving a 3px border ring
        // visible.
        fillRect = new RectF(lineWidth, lineWidth, getWidth() - lineWidth,
                getHeight() - lineWidth);

        if (lineWidth > 0
                && borderColors.length > 0
                && borderStops.length > 0) {
            borderShader =
                    new LinearGradient(0, 0, 0, getHeight(), borderColors, borderStops,
                            Shader.TileMode.CLAMP);
            borderRect = new RectF(0, 0, getWidth(), getHeight());
        }

        // A new Paint each frame drops the text settings left over from the previous draw.
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Rebuilding here picks up size changes without an onSizeChanged override.
        buildShaders();

        if (lineWidth > 0
                && borderColors.length > 0
                && borderStops.length > 0) {
            paint.setShader(borderShader);
            // The corner radius equals the full height, which is more than half of it, so each end
            // is drawn as a half circle.
            canvas.drawRoundRect(borderRect, getHeight(), getHeight(), paint);
        }

        if (fillShader != null) {
            paint.setShader(fillShader);
            canvas.drawRoundRect(fillRect, getHeight(), getHeight(), paint);
        }

        if (!TextUtils.isEmpty(text)) {
            // Clearing the shader makes the text use the solid textColor.
            paint.setShader(null);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            final Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            final float top = fontMetrics.top;//为基线到字体上边框的距离
            final float bottom = fontMetrics.bottom;//为基线到字体下边框的距离

            // Example: height 48, top -30, bottom 8 gives 24 + 15 - 4 = 35, which centers the
            // glyph box vertically.
            final int baseLineY = (int) (getHeight() / 2 - top / 2 - bottom / 2);//基线中间点的y轴计算公式
            canvas.drawText(text, getWidth() / 2, baseLineY, paint);
        }
    }
}
