/*
 * Gives static access to a Location's bearing, speed and vertical accuracy. The getters,
 * has-checks and setters call the matching Location methods directly. The three remove methods
 * each clear one bit in a byte mask, reached through FieldsMask's reflective field, using a
 * separate reflective read and write.
 */
package app.util.location;

import android.location.Location;

import locationfields.FieldsMask;

public abstract class LocationAccuracy {
    /**
     * These Location accuracy accessors were added in Android API level 26.
     */
    public static float getBearingAccuracyDegrees(Location location) {
        return location.getBearingAccuracyDegrees();
    }

    public static float getSpeedAccuracyMetersPerSecond(Location location) {
        return location.getSpeedAccuracyMetersPerSecond();
    }

    public static float getVerticalAccuracyMeters(Location location) {
        return location.getVerticalAccuracyMeters();
    }

    public static boolean hasBearingAccuracy(Location location) {
        return location.hasBearingAccuracy();
    }

    public static boolean hasSpeedAccuracy(Location location) {
        return location.hasSpeedAccuracy();
    }

    public static boolean hasVerticalAccuracy(Location location) {
        return location.hasVerticalAccuracy();
    }

    public static void setBearingAccuracyDegrees(Location location, float degrees) {
        location.setBearingAccuracyDegrees(degrees);
    }

    public static void setSpeedAccuracyMetersPerSecond(Location location, float metersPerSecond) {
        location.setSpeedAccuracyMetersPerSecond(metersPerSecond);
    }

    public static void setVerticalAccuracyMeters(Location location, float meters) {
        location.setVerticalAccuracyMeters(meters);
    }

    // Clears a flag bit in the location's fields mask.
    public static void removeBearingAccuracy(Location location) {
        try {
            // Only the bearing bit is cleared and every other bit is written back unchanged: a
            // mask of 0b0111 with bit 0b0010 becomes 0b0101, narrowed to a byte before storing.
            FieldsMask.field().setByte(location, (byte) (FieldsMask.field().getByte(location) & ~FieldsMask.bearingAccuracyBit()));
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

    public static void removeSpeedAccuracy(Location location) {
        try {
            // This is the same read, mask and write as for bearing, using the speed accuracy bit.
            FieldsMask.field().setByte(location, (byte) (FieldsMask.field().getByte(location) & ~FieldsMask.speedAccuracyBit()));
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

    public static void removeVerticalAccuracy(Location location) {
        try {
            FieldsMask.field().setByte(location, (byte) (FieldsMask.field().getByte(location) & ~FieldsMask.verticalAccuracyBit()));
        } catch (NoSuchFieldException | IllegalAccessException e) {
            IllegalAccessError error = new IllegalAccessError();
            error.initCause(e);
            throw error;
        }
    }
}
