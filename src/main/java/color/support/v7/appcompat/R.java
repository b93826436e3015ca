package color.support.v7.appcompat;

public final class R {
}
