/*
 * Mutable statics that are read when used; the tests point catalogUrl at a local catalog file.
 */
package app;

/**
 * App settings. The catalog is a JSON array of {id, title, url}; a relative url is read against
 * the catalog's address.
 */
public class AppConfig {

    public static boolean adsEnabled = true;
    public static String catalogUrl = "http://127.0.0.1:8080/catalog.json";
}
