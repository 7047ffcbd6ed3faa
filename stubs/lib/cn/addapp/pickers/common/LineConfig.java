// Stand-in for AndroidPicker (cn.addapp.pickers): the colour and alpha of the lines between the
// picker's items.
package cn.addapp.pickers.common;

public class LineConfig {

    private int color = 0xFF83CDE6;
    private int alpha = 220;

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    /**
     * 0 (clear) to 255 (solid).
     */
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public int getAlpha() {
        return alpha;
    }
}
