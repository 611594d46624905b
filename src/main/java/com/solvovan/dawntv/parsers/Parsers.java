/*
 * Maps each bulletin model class to the parser that produces it, so callers look up a parser by
 * the result type they want. Ten entries are registered once in a static block. Each names its
 * parser class as a string wrapped in a ReflectiveObject, and that object supplies the parser when
 * get is called. One shared Parsers object is handed out through getInstance.
 */
package com.solvovan.dawntv.parsers;

import com.solvovan.dawntv.model.Bulletin;
import com.solvovan.dawntv.model.ColumnBlogBulletin;
import com.solvovan.dawntv.model.HealthBulletin;
import com.solvovan.dawntv.model.LatestBulletin;
import com.solvovan.dawntv.model.LifestyleBulletin;
import com.solvovan.dawntv.model.PakistanBulletin;
import com.solvovan.dawntv.model.SportsBulletin;
import com.solvovan.dawntv.model.TechBulletin;
import com.solvovan.dawntv.model.VideoBulletin;
import com.solvovan.dawntv.model.WorldBulletin;
import com.sileria.android.ReflectiveObject;
import com.sileria.util.DataParser;
import com.sileria.util.ParserFactory;

import java.util.HashMap;
import java.util.Map;

public final class Parsers implements ParserFactory {
    private static Parsers instance;
    /**
     * Keyed by the result class, not the parser class; a class with no entry makes getDataParser
     * return null.
     */
    private static final Map<Class<?>, ReflectiveObject<DataParser<?, ?>>> map = new HashMap<>();
    static {
        map.put(Bulletin.class, new ReflectiveObject<DataParser<?, ?>>("com.solvovan.dawntv.parsers.BulletinParser"));
        map.put(PakistanBulletin.class, new ReflectiveObject<DataParser<?, ?>>("com.solvovan.dawntv.parsers.PakistanParser"));
        map.put(LatestBulletin.class, new ReflectiveObject<DataParser<?, ?>>("com.solvovan.dawntv.parsers.LatestParser"));
        map.put(WorldBulletin.class, new ReflectiveObject<DataParser<?, ?>>("com.solvovan.dawntv.parsers.WorldParser"));
        map.put(SportsBulletin.class, new ReflectiveObject<DataParser<?, ?>>("com.solvovan.dawntv.parsers.SportsParser"));
        map.put(LifestyleBulletin.class, new ReflectiveObject<DataParser<?, ?>>("com.solvovan.dawntv.parsers.LifestyleParser"));
        map.put(ColumnBlogBulletin.class,  new ReflectiveObject<DataParser<?, ?>>("com.solvovan.dawntv.parsers.ColumnBlogParser"));
        map.put(VideoBulletin.class,  new ReflectiveObject<DataParser<?, ?>>("com.solvovan.dawntv.parsers.VideoParser"));
        map.put(HealthBulletin.class,  new ReflectiveObject<DataParser<?, ?>>("com.solvovan.dawntv.parsers.HealthParser"));
        map.put(TechBulletin.class,  new ReflectiveObject<DataParser<?, ?>>("com.solvovan.dawntv.parsers.TechParser"));
    }

    /**
     * Creates the shared instance on the first call; every later call returns that same object.
     */
    public static Parsers getInstance(){
        if (instance == null)
            instance = new Parsers();
        return instance;
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T, V> DataParser<T, V> getDataParser(Class<?> cls) {
        // The cast through the raw ReflectiveObject type lets the wildcard entry be returned as
        // the caller's T and V; these are unchecked, so callers must ask for the types matching
        // the parser registered for cls.
        ReflectiveObject<DataParser<T, V>> ro = (ReflectiveObject<DataParser<T, V>>) (ReflectiveObject) map.get(cls);
        return ro == null ? null : ro.get();
    }

}
