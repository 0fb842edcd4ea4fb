/*
 * Stand-in for the map vendors' place and district databases (AMap, Baidu and Tencent search
 * servers): one small data file of places and regions that every search stand-in answers from.
 * The file is read once from the path in system property "mapdata.file"
 * (default stubs/mapdata/places.json, relative to the working directory).
 */
package mapdata;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class MapData {

    public static class Place {
        public String name, address, tel, province, city, district, type;
        public double lat, lng;
    }

    public static class Region {
        public String name;
        public double lat, lng;
        public List<Region> children;
    }

    private static class FileData {
        List<Region> regions;
        List<Place> places;
    }

    private static FileData data;

    private static synchronized FileData data() {
        if (data == null) {
            String path = System.getProperty("mapdata.file", "stubs/mapdata/places.json");
            try (Reader reader = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
                FileData read = new Gson().fromJson(reader, FileData.class);
                if (read.regions == null) {
                    read.regions = new ArrayList<>();
                }
                if (read.places == null) {
                    read.places = new ArrayList<>();
                }
                fillChildren(read.regions);
                data = read;
            } catch (IOException e) {
                throw new IllegalStateException("map data file not readable: " + path, e);
            }
        }
        return data;
    }

    private static void fillChildren(List<Region> regions) {
        for (Region region : regions) {
            if (region.children == null) {
                region.children = new ArrayList<>();
            }
            fillChildren(region.children);
        }
    }

    public static List<Place> places() {
        return data().places;
    }

    public static List<Region> provinces() {
        return data().regions;
    }

    public static Region findRegion(String name) {
        if (name == null) {
            return null;
        }
        return find(provinces(), name);
    }

    private static Region find(List<Region> regions, String name) {
        for (Region region : regions) {
            if (name.equals(region.name)) {
                return region;
            }
        }
        for (Region region : regions) {
            Region found = find(region.children, name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Matching is a plain case-sensitive substring test on name, type or address, with none of the
     * ranking or fuzzy matching a vendor search server applies.
     */
    private static boolean matches(Place place, String keyword) {
        if (keyword == null || keyword.isEmpty()) {
            return true;
        }
        return contains(place.name, keyword) || contains(place.type, keyword) || contains(place.address, keyword);
    }

    private static boolean contains(String text, String keyword) {
        return text != null && text.contains(keyword);
    }

    public static List<Place> byKeywordInCity(String keyword, String city) {
        List<Place> found = new ArrayList<>();
        for (Place place : places()) {
            boolean inCity = city == null || city.isEmpty()
                    || city.equals(place.province) || city.equals(place.city) || city.equals(place.district);
            if (inCity && matches(place, keyword)) {
                found.add(place);
            }
        }
        return found;
    }

    public static List<Place> byKeywordNear(String keyword, double lat, double lng, int radiusMeters) {
        List<Place> found = new ArrayList<>();
        for (Place place : places()) {
            if (matches(place, keyword) && distanceMeters(lat, lng, place.lat, place.lng) <= radiusMeters) {
                found.add(place);
            }
        }
        found.sort(Comparator.comparingDouble(p -> distanceMeters(lat, lng, p.lat, p.lng)));
        return found;
    }

    public static <T> List<T> page(List<T> all, int pageIndex, int pageSize) {
        int from = (pageIndex - 1) * pageSize;
        if (pageIndex < 1 || pageSize <= 0 || from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    public static double distanceMeters(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
