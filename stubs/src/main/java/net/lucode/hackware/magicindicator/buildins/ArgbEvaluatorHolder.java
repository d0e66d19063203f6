// Stand-in for MagicIndicator's ArgbEvaluatorHolder: eval(fraction, start, end) is the colour
// fraction of the way from start to end, channel by channel.
package net.lucode.hackware.magicindicator.buildins;

public class ArgbEvaluatorHolder {
    public static int eval(float fraction, int startValue, int endValue) {
        int color = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int start = (startValue >>> shift) & 0xff;
            int end = (endValue >>> shift) & 0xff;
            color |= ((start + (int) (fraction * (end - start))) & 0xff) << shift;
        }
        return color;
    }
}
