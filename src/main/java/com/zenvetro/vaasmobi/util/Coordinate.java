/*
 * Converts points between GPS coordinates and the shifted "Mars" system, either one LatLng or an
 * array at a time. Every public method hands a from/to pair of the two int constants to one shared
 * converter, which holds no mutable state of its own. The forward direction scales the point and
 * returns it unchanged outside a fixed longitude/latitude box. Inside the box it adds offsets
 * built from polynomial and sine terms, which are turned into degrees with an ellipsoid radius.
 * The reverse direction reuses the forward shift and mirrors the point around it.
 */
package com.zenvetro.vaasmobi.util;

import com.amap.api.maps2d.model.LatLng;

public class Coordinate {
    static final int GPS = 0;
    static final int MARS = 1;

    private static GoogleCoordinateConverter googleConverter = new GoogleCoordinateConverter();

    private static LatLng convert(int from, int to, LatLng lnglat) {
        return googleConverter.convert(from, to, lnglat);
    }

    private static LatLng[] convert(int from, int to, LatLng[] lnglats) {
        return googleConverter.convert(from, to, lnglats);
    }

    /**
     * 火星坐标转换为GPS坐标
     * @param lnglat 火星坐标经纬度
     * @return      GPS经纬度
     */
    public static LatLng mars2gps(LatLng lnglat) {
        return convert(MARS, GPS, lnglat);
    }

    /**
     * Arguments come as longitude then latitude, the reverse of the LatLng constructor's order.
     */
    public static LatLng mars2gps(double lng, double lat) {
        return convert(MARS, GPS, new LatLng(lat, lng));
    }

    public static LatLng[] mars2gps(LatLng[] lnglats) {
        return convert(MARS, GPS, lnglats);
    }

    /**
     * GPS坐标转换为火星坐标
     * @param lnglat    GPS经纬度
     * @return     LatLng      火星坐标经纬度，加密后的
     */
    public static LatLng gps2mars(LatLng lnglat) {
        return convert(GPS, MARS, lnglat);
    }

    public static LatLng gps2mars(double lng, double lat) {
        return convert(GPS, MARS, new LatLng(lat, lng));
    }

    public static LatLng[] gps2mars(LatLng[] lnglats) {
        return convert(GPS, MARS, lnglats);
    }


    private static class GoogleCoordinateConverter {

        public LatLng convert(int from, int to, LatLng latLng) {
            if (from == GPS && to == MARS) {
                return getEncryptedPoint(latLng.longitude, latLng.latitude);
            } else if (from == MARS && to == GPS) {
                // Mirrors the point across its own forward shift: input m with forward image f(m)
                // gives 2m − f(m), which is m minus the shift measured at m rather than at the
                // unknown GPS point, so a round trip is off by however much the shift differs
                // between those two points.
                LatLng shifted = getEncryptedPoint(latLng.longitude, latLng.latitude);
                return new LatLng(latLng.latitude * 2 - shifted.latitude, latLng.longitude * 2 - shifted.longitude);
            } else if (from == to) {
                return new LatLng(latLng.latitude, latLng.longitude);
            } else {
                // Only the pairs built from GPS and MARS are handled; any other pair yields null.
                return null;
            }
        }

        public LatLng[] convert(int from, int to, LatLng[] lnglats) {
            // The array and every element must be non-null, since each element's fields are read;
            // results keep the input order and length.
            LatLng[] result = new LatLng[lnglats.length];
            for(int i = 0; i < lnglats.length; i++)
                result[i] = convert(from, to, lnglats[i]);
            return result;
        }


        /**
         * Approximates sin(x) with a Taylor series after reducing x to [0, pi].
         */
        private double seriesSin(double x)
        {
            double negate, sum, power;
            int turns;
            negate = 1;
            // For negative x, negate = 1 negates the result at the end, because sin(-x) = -sin(x).
            if (x < 0) {
                x = -x;
                negate = 1;
            } else {
                negate = 0;
            }
            // Removes whole 2π turns, leaving x in [0, 2π) before the half-turn fold below.
            turns = (int) (x / 6.28318530717959);
            x = x - turns * 6.28318530717959;

            // On (pi, 2pi), sin(x) = -sin(x - pi), so negate is flipped to carry the sign.
            if (x > Math.PI) {
                x = x - Math.PI;
                if (negate == 1)
                    negate = 0;
                else if (negate == 0)
                    negate = 1;
            }

            sum = x;
            power = x;

            // From here x holds x², so each multiplication raises power by two odd degrees (x³, x⁵
            // … x¹¹), alternating subtraction and addition. Example: x = 4 folds to 4 − π ≈ 0.858
            // with negate flipped to 1, giving about −0.757, which matches sin(4).
            x = x * x;
            power = power * x;
            sum = sum - 0.166666666666667 * power;
            power = power * x;
            sum = sum + 0.00833333333333333 * power;
            power = power * x;
            sum = sum - 0.000198412698412698 * power;
            power = power * x;
            sum = sum + 2.75573192239859e-06 * power;
            power = power * x;
            sum = sum - 2.50521083854417e-08 * power;

            if (negate == 1)
                sum = -sum;

            return sum;
        }

        private double transformLng(double x, double y) {
            // Math.sqrt(Math.sqrt(x * x)) equals √|x|, so negative x is allowed; x and y arrive as
            // offsets from 105 and 35.
            double ret = 300.0 + 1.0 * x + 2.0 * y + 0.10 * x * x + 0.10 * x * y + 0.10 * Math.sqrt(Math.sqrt(x * x));
            ret += (20.0 * seriesSin(18.849555921538762 * x) + 20.0 * seriesSin(6.283185307179588 * x)) * 0.6667;
            ret += (20.0 * seriesSin(3.141592653589794 * x) + 40.0 * seriesSin(1.047197551196598 * x)) * 0.6667;
            ret += (150.0 * seriesSin(0.2617993877991495 * x) + 300.0 * seriesSin(0.1047197551196598 * x)) * 0.6667;
            return ret;
        }

        private double transformLat(double x, double y) {
            double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.10 * x * y + 0.20 * Math.sqrt(Math.sqrt(x * x));
            ret += (20.0 * seriesSin(18.849555921538762 * x) + 20.0 * seriesSin(6.283185307179588 * x)) * 0.6667;
            // Unlike transformLng, the last two sine groups here take y instead of x.
            ret += (20.0 * seriesSin(3.141592653589794 * y) + 40.0 * seriesSin(1.047197551196598 * y)) * 0.6667;
            ret += (160.0 * seriesSin(0.2617993877991495 * y) + 320 * seriesSin(0.1047197551196598 * y)) * 0.6667;
            return ret;
        }

        private double lngDegrees(double lat, double offset) {
            double pi = 3.1415926;
            double a = 6378245.0;
            double ee = 0.00669342;

            double magic = seriesSin(0.0174532925199433 * lat) * ee * seriesSin(0.0174532925199433 * lat);
            magic = 1 - magic;
            double sqrtMagic = Math.sqrt(magic);
            // Combines the ellipsoid terms with cos of the latitude; the longitude offset is then
            // divided by this to give degrees.
            double halfCircle = (a / sqrtMagic) * Math.cos(0.0174532925199433 * lat) * pi;

            return 180 * offset / halfCircle;
        }

        private double latDegrees(double lat, double offset) {
            double pi = 3.1415926;
            double ee = 0.00669342;
            double a = 6378245.0;
            double magic = seriesSin(0.0174532925199433 * lat) * ee * seriesSin(0.0174532925199433 * lat);
            magic = 1 - magic;
            double sqrtMagic = Math.sqrt(magic);
            // Divides by magic^1.5 (magic times its square root) to get the radius used for
            // latitude offsets.
            double radius = ((1 - ee) * a) / (magic * sqrtMagic);
            return 180 * offset / (pi * radius);
        }

        private static class Params {
            private double seed = 0;
        }

        /**
         * A fresh Params starts seed at 0, so every point gets the same values. The first call
         * gives 0.5 and the second gives 0.75.
         */
        private double nextRandom(Params param) {
            double multiplier = 314159269.0, increment = 453806245.0;

            param.seed = param.seed * multiplier + increment;
            double t = (int) (param.seed / 2.0);
            // For positive seed this keeps seed mod 2, and halving puts the result in [0, 1).
            param.seed = param.seed - t * 2.0;
            param.seed = param.seed / 2.0;

            return param.seed;
        }

        /**
         * The arguments are scaled integers; the return value is in degrees, since LatLng clamps
         * latitude to 90 and wraps longitude.
         */
        private LatLng wgsToMars(int scaledLng, int scaledLat, Params param) {
            // Truncation to int in getEncryptedPoint has already dropped any fraction below
            // 1/3686400 of a degree.
            double lng = scaledLng / 3686400.0, lat = scaledLat / 3686400.0;
            double lngOffset, latOffset;
            // Points outside the box come back unchanged, so with longitude 10 both directions
            // return the input as is.
            if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) {
                return new LatLng(lat, lng);
            }

            lngOffset = transformLng(lng - 105.0, lat - 35.0);
            latOffset = transformLat(lng - 105.0, lat - 35.0);
            lngOffset += nextRandom(param);
            latOffset += nextRandom(param);
            // Both degree conversions use the unshifted latitude.
            return new LatLng(lat + latDegrees(lat, latOffset), lng + lngDegrees(lat, lngOffset));
        }

        private LatLng getEncryptedPoint(double lng, double lat) {
            double x1 = lng * 3686400.0;
            double y1 = lat * 3686400.0;
            // A new Params per point makes the added values always 0.5 and 0.75, so equal inputs
            // give equal outputs; the reverse direction depends on that.
            Params param = new Params();
            LatLng point = wgsToMars((int) x1, (int) y1, param);
            if (point != null) {
                return point;
            }
            return new LatLng(y1 / 3686400.0, x1 / 3686400.0);
        }
    }
}
