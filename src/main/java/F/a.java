package F;

import android.location.Location;

import r0.D_2;

public abstract class a {
    public static float a(Location location) {
        return location.getBearingAccuracyDegrees();
    }

    public static float b(Location location) {
        return location.getSpeedAccuracyMetersPerSecond();
    }

    public static float c(Location location) {
        return location.getVerticalAccuracyMeters();
    }

    public static boolean d(Location location) {
        return location.hasBearingAccuracy();
    }

    public static boolean e(Location location) {
        return location.hasSpeedAccuracy();
    }

    public static boolean f(Location location) {
        return location.hasVerticalAccuracy();
    }

    public static void j(Location location, float degrees) {
        location.setBearingAccuracyDegrees(degrees);
    }

    public static void k(Location location, float metersPerSecond) {
        location.setSpeedAccuracyMetersPerSecond(metersPerSecond);
    }

    public static void l(Location location, float meters) {
        location.setVerticalAccuracyMeters(meters);
    }

    // Clears a flag bit in the location's fields mask.
    public static void g(Location location) {
        try {
            D_2.m().setByte(location, (byte) (D_2.m().getByte(location) & ~D_2.o()));
        } catch (NoSuchFieldException e) {
            NoSuchFieldError error = new NoSuchFieldError();
            error.initCause(e);
            throw error;
        } catch (IllegalAccessException e) {
            IllegalAccessError error = new IllegalAccessError();
            error.initCause(e);
            throw error;
        }
    }

    public static void h(Location location) {
        try {
            D_2.m().setByte(location, (byte) (D_2.m().getByte(location) & ~D_2.p()));
        } catch (NoSuchFieldException e) {
            NoSuchFieldError error = new NoSuchFieldError();
            error.initCause(e);
            throw error;
        } catch (IllegalAccessException e) {
            IllegalAccessError error = new IllegalAccessError();
            error.initCause(e);
            throw error;
        }
    }

    public static void i(Location location) {
        try {
            D_2.m().setByte(location, (byte) (D_2.m().getByte(location) & ~D_2.q()));
        } catch (NoSuchFieldException | IllegalAccessException e) {
            IllegalAccessError error = new IllegalAccessError();
            error.initCause(e);
            throw error;
        }
    }
}
