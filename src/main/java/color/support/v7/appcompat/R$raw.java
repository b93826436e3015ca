/*
 * Holds one raw-resource id, 0x7f070000: type byte 0x07, entry zero.
 */
package color.support.v7.appcompat;

public final class R$raw
{

    public static final int color_numberpicker_click = 0x7f070000;

    public R$raw()
    {
    }
}
