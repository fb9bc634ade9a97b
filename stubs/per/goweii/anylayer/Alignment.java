// Stand-in for a public overlay ("layer") library that no registry serves: placement values for
// AnyLayer.alignment. The stand-in turns Horizontal and Vertical into the content's gravity.
package per.goweii.anylayer;

public final class Alignment {
    private Alignment() {
    }

    public enum Direction {
        VERTICAL, HORIZONTAL
    }

    public enum Horizontal {
        CENTER, LEFT, RIGHT
    }

    public enum Vertical {
        CENTER, TOP, BOTTOM
    }
}
