/*
 * Converts server JSON into app state: mapSpeciesCounts writes the static SpeciesCounts fields,
 * while mapSpecies and mapMyRecord build new Species and MyRecord objects by reflection, reading
 * each declared field's name as its JSON key. Certain named fields get typed parsing into int,
 * double or Joda DateTime, and every other field receives the JSON string or null. A JSONException
 * or IllegalAccessException on one field is printed and leaves only that field unset. A null
 * argument gives back null, or for counts changes nothing.
 */
package org.jalbenex.android.state;

import java.lang.reflect.Field;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;
import org.json.JSONException;
import org.json.JSONObject;
import org.jalbenex.android.model.MyRecord;
import org.jalbenex.android.model.Species;
import org.jalbenex.android.model.SpeciesCounts;

public class Mapper {
    public static void mapSpeciesCounts(JSONObject cnts) {
        if (cnts != null){
            // Each one-letter key is optional: a missing key stores null, so a group absent from
            // one response does not keep its old count. If getInt fails midway, say on "f",
            // AMPHIBIANS and BIRDS already hold new values while FISHS onward keep their previous
            // ones.
            try {
                SpeciesCounts.AMPHIBIANS = cnts.has("a") ? cnts.getInt("a") : null;
                SpeciesCounts.BIRDS = cnts.has("b") ? cnts.getInt("b") : null;
                SpeciesCounts.FISHS = cnts.has("f") ? cnts.getInt("f") : null;
                SpeciesCounts.MAMMALS = cnts.has("m") ? cnts.getInt("m") : null;
                SpeciesCounts.REPTILES = cnts.has("r") ? cnts.getInt("r") : null;
                SpeciesCounts.PALMS = cnts.has("p") ? cnts.getInt("p") : null;
                SpeciesCounts.TREES = cnts.has("t") ? cnts.getInt("t") : null;
                SpeciesCounts.BUMBLEBEES = cnts.has("u") ? cnts.getInt("u") : null;
                SpeciesCounts.BUTTERFLIES = cnts.has("i") ? cnts.getInt("i") : null;
                SpeciesCounts.TURTLES = cnts.has("e") ? cnts.getInt("e") : null;
                SpeciesCounts.DRAGONFLIES = cnts.has("d") ? cnts.getInt("d") : null;
                SpeciesCounts.CONIFERS = cnts.has("c") ? cnts.getInt("c") : null;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static Species mapSpecies(JSONObject r) {
        Species sp = null;
        if(r != null) {
            sp = new Species();
            Class clazz = Species.class;
            // Visits every field Species declares, private ones included; setAccessible below lets
            // them be written.
            for (Field f : clazz.getDeclaredFields()) {
                try {
                    f.setAccessible(true);
                    // sequenceid becomes an int: "12" stores 12, while a non-numeric value such as
                    // "abc" stores -1.
                    if (f.getName().equals("sequenceid") && r.has(f.getName())) {
                        try {
                            String s = r.getString(f.getName().toLowerCase());
                            int sid = Integer.parseInt(s);
                            f.set(sp, sid);
                        } catch (NumberFormatException ex){
                            f.set(sp, -1);
                        }
                    } else {
                        // Any other field takes the JSON value as a string, or null when the key
                        // is absent.
                        f.set(sp, (r.has(f.getName())) ? r.getString(f.getName().toLowerCase()) : null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return sp;
    }

    public static MyRecord mapMyRecord(JSONObject r) {
        MyRecord rec = null;
        if(r != null) {
            rec = new MyRecord();
            // Uses the same per-field reflection loop as mapSpecies, with four special groups of
            // field names.
            for (Field f : MyRecord.class.getDeclaredFields()) {
                try {
                    f.setAccessible(true);
                    if (f.getName().equals("created_at") &&
                            r.has(f.getName())) {

                        // created_at must be ISO format, with or without milliseconds and offset.
                        // Any other form makes parseDateTime throw.
                        String date = r.getString(f.getName().toLowerCase());
                        DateTimeFormatter formatter = ISODateTimeFormat.dateTimeParser();
                        // A malformed created_at throws IllegalArgumentException here, which
                        // neither catch below handles, so it leaves mapMyRecord.
                        DateTime dt = formatter.parseDateTime(date);
                        dt = (r.has(f.getName())) ? dt : null;
                        f.set(rec, dt);
                    } else if (f.getName().equals("startdatetime") || f.getName().equals("enddatetime")) {
                        // A missing key makes getString throw JSONException, which the catch at
                        // the end of the loop body handles, so the field keeps its default.
                        String dateTimeString = r.getString(f.getName().toLowerCase());
                        // Three formats are tried in order, each failure swallowed: minutes first,
                        // then seconds, then ISO without milliseconds. A value with seconds fails
                        // the first pattern because the whole text must parse, then matches the
                        // second; if all three fail, dt stays null and null is stored.
                        DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm");
                        DateTime dt = null;
                        try {
                            System.out.println("Trying initial pattern");
                            dt = fmt.parseDateTime(dateTimeString);
                        } catch (Exception e) {
                        }
                        if (dt == null) {
                            try {
                                System.out.println("Trying alternate pattern");
                                dt = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").parseDateTime(dateTimeString);
                            } catch (Exception e) {
                            }
                        }
                        if (dt == null) {
                            try {
                                System.out.println("Trying created_at pattern");
                                dt = ISODateTimeFormat.dateTimeNoMillis().parseDateTime(dateTimeString);
                            } catch (Exception e) {
                            }
                        }
                        dt = (r.has(f.getName())) ? dt : null;
                        f.set(rec, dt);
                    } else if (f.getName().equals("radius") || f.getName().equals("cartodb_id")) {

                        try {
                            // Integer.parseInt accepts only whole numbers, so "500" stores 500
                            // while "500.5" or "" stores 0.
                            String s = r.getString(f.getName().toLowerCase());
                            int sid = Integer.parseInt(s);
                            f.set(rec, sid);
                        } catch (NumberFormatException ex) {
                            f.set(rec, 0);
                        }

                    } else if (f.getName().equals("lat") || f.getName().equals("lon")) {

                        try {
                            // A numeric string such as "12.5" stores 12.5; anything
                            // Double.parseDouble rejects stores 0.0.
                            String s = r.getString(f.getName().toLowerCase());
                            double sid = Double.parseDouble(s);
                            f.set(rec, sid);
                        } catch (NumberFormatException ex) {
                            f.set(rec, 0d);
                        }

                    } else {
                        // Remaining fields copy the string value or null, as in mapSpecies.
                        f.set(rec, (r.has(f.getName())) ? r.getString(f.getName().toLowerCase()) : null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return rec;
    }
}
