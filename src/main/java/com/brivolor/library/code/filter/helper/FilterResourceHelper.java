/*
 * Turns FilterType values into what a filter picker needs: a visible label, a thumbnail bitmap
 * read from app storage, the ordered members of a named preset group, and a yes/no test for preset
 * membership. Every method is static and reads only its arguments, so calls can come in any order.
 * The preset constants appear in three places that must stay in step: the label switch, the group
 * lists and the membership switch. Adding a preset means editing all three, or it will show as
 * "Original", be missing from its group, or not be treated as a preset.
 */
package com.brivolor.library.code.filter.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.util.ArrayList;

/**
 * Holds only static lookups. The class is final and is never instantiated in this code.
 */
public final class FilterResourceHelper {
    
    /**
     * Picks the label with one switch over the enum. Every branch ends in break, so exactly one
     * assignment runs. Many labels are not spelled from the constant's name, so a maintainer
     * cannot rebuild them by rule. For example, MX_LOMO_FILTER gives "Yellow", PIXELIZE_FILTER
     * gives "Geneva" and N1977 gives "1982". A null argument throws NullPointerException, because
     * switching on a null enum reference does that in Java.
     */
    public static String getDisplayName(FilterType type) {
        String result = "Original";
        switch (type) {
            case STORE:
                result = "Store";
                break;
            case NONE:
            // The default label shares NONE's branch, so any constant without its own case (for
            // example one added to the enum later) gets "Original". The break below stops it from
            // falling into GRAY_SCALE, even though default sits in the middle of the switch. Case
            // order does not affect which branch matches.
            default:
                result = "Original";
                break;
            case GRAY_SCALE:
                result = "Gray Scale";
                break;
            case INVERT_COLOR:
                result = "Invert Color";
                break;
            case FILL_LIGHT_FILTER:
                result = "Fill Light";
                break;
            case GREEN_HOUSE_FILTER:
                result = "Green House";
                break;        
            case BLACK_WHITE_FILTER:
                result = "Black White";
                break;
            case PAST_TIME_FILTER:
                result = "Past Time";
                break;
            case MOON_LIGHT_FILTER:
                result = "Moon Light";
                break;
            case PRINTING_FILTER:
                result = "Printing";
                break;        
            case TOY_FILTER:
                result = "Toy";
                break;
            case BRIGHTNESS_FILTER:
                result = "Brightness";
                break;
            case VIGNETTE_FILTER:
                result = "Vignette";
                break;
            case MULTIPLY_FILTER:
                result = "Multiply";
                break;        
            case REMINISCENCE_FILTER:
                result = "Reminiscence";
                break;
            case SUNNY_FILTER:
                result = "Sunny";
                break;
            // Several filters, starting here, get names that differ from their constant names.
            // Change the string only, not the case label, if the visible name must change.
            case MX_LOMO_FILTER:
                result = "Yellow";
                break;
            case SHIFT_COLOR_FILTER:
                result = "Color";
                break;        
            case MX_FACE_BEAUTY_FILTER:
                result = "Face Beauty";
                break;
            case MX_PRO_FILTER:
                result = "Profess";
                break;
            case EDGE_DETECTION_FILTER:
                result = "Edge Detection";
                break;        
            case PIXELIZE_FILTER:
                result = "Geneva";
                break;
            case EM_INTERFERENCE_FILTER:
                result = "Interference";
                break;
            case TRIANGLES_MOSAIC_FILTER:
                result = "Triangles Mosaic";
                break;         
            case LEGOFIED_FILTER:
                result = "Antwerp";
                break;
            case TILE_MOSAIC_FILTER:
                result = "Tile Mosaic";
                break;
            case BLUEORANGE_FILTER:
                result = "Ravenna";
                break;         
            case BASICDEFORM_FILTER:
                result = "Napoli";
                break;
            case CONTRAST_FILTER:
                result = "Contrast";
                break;    
            case REFRACTION_FILTER:
                result = "Refraction";
                break;
            case CROSSHATCH_FILTER:
                result = "Crosshatch";
                break;  
            case LICHTENSTEINESQUE_FILTER:
                result = "Latvia";
                break;
            case ASCII_ART_FILTER:
                result = "Ascii Art";
                break; 
            case MONEY_FILTER:
                result = "Money";
                break;
            case FAST_BLUR_FILTER:
                result = "Fast Blur";
                break; 
            case NATURE:
                result = "Nature";
                break;
            case CLEAN:
                result = "Clean";
                break;
            case VIVID:
                result = "Vivid";
                break; 
            case FRESH:
                result = "Fresh";
                break;
            case SWEETY:
                result = "Sweety";
                break;
            case ROSY:
                result = "Rosy";
                break;
            case LOLITA:
                result = "Lolita";
                break;
            case SUNSET:
                result = "Sunset";
                break;
            case GRASS:
                result = "Grass";
                break;
            case CORAL:
                result = "Coral";
                break;
            case PINK:
                result = "Pink";
                break;
            case URBAN:
                result = "Urban";
                break;
            case CRISP:
                result = "Crisp";
                break;
            case VALENCIA:
                result = "Valencia";
                break;
            case BEACH:
                result = "Beach";
                break;
            case VINTAGE:
                result = "Vintage";
                break; 
            case ROCOCO:
                result = "Rococo";
                break;
            case WALDEN:
                result = "Walden";
                break;
            case BRANNAN:
                result = "Hawaiian";
                break; 
            case INKWELL:
                result = "Inkwell";
                break;
            case FUORIGIN:
                result = "Cocktail";
                break;
            case AMARO:
                result = "Bitter";
                break;     
            case ANTIQUE:
                result = "Antique";
                break;
            case BLACK_CAT:
                result = "Black Cat";
                break;
            case BROOKLYN:
                result = "Brooklyn";
                break; 
            case CALM:
                result = "Calm";
                break;
            case COOL:
                result = "Cool";
                break;
            case CRAYON:
                result = "Crayon";
                break;
            case EARLY_BIRD:
                result = "Early Bird";
                break; 
            case EMERALD:
                result = "Emerald";
                break;
            case EVERGREEN:
                result = "Evergreen";
                break;
            case FAIRY_TALE:
                result = "Fairy Tale";
                break; 
            case FREUD:
                result = "Freud";
                break;
            case HEALTHY:
                result = "Healthy";
                break;
            case HEFE:
                result = "Yeast";
                break; 
            case HUDSON:
                result = "Fiji";
                break;
            case KEVIN:
                result = "Dover";
                break;
            case LATTE:
                result = "Latte";
                break;
            case LOMO:
                result = "Lomo";
                break;
            // The constant carries a leading letter while its label is purely numeric. The label
            // is not derived from the digits in the constant name.
            case N1977:
                result = "1982";
                break;
            case NASHVILLE:
                result = "Nashville";
                break;
            case NOSTALGIA:
                result = "Nostalgia";
                break;
            case PIXAR:
                result = "Oslo";
                break;
            case RISE:
                result = "Rise";
                break;
            case ROMANCE:
                result = "Romance";
                break;
            case SAKURA:
                result = "Sakura";
                break;
            case SIERRA:
                result = "Sierra";
                break;
            case SKETCH:
                result = "Sketch";
                break;
            case SKIN_WHITEN:
                result = "Skin Whiten";
                break;
            case SUNRISE:
                result = "Sunrise";
                break;
            case SUNSET2:
                result = "Sundown";
                break;
            case SUTRO:
                result = "Sutro";
                break;
            case SWEETS:
                result = "Sweets";
                break;
            case TENDER:
                result = "Tender";
                break;
            case TOASTER:
                result = "Toaster";
                break; 
            case VALENCIA2:
                result = "Copenhagen";
                break;
            case WALDEN2:
                result = "Athens";
                break;
            case WARM:
                result = "Warm";
                break; 
            case WHITE_CAT:
                result = "White Cat";
                break;
            case XPROII:
                result = "Helsinki";
                break;
            
            // From here to the end of the switch, the preset constants get short codes instead of
            // words. Each code is the initials of the two-part name plus the index: OUTSIDE_R1
            // gives "OR1", and PORTRAIT_M10 gives "PM10" (four characters, since the index has two
            // digits). This covers the same set that isPresetFilter returns true for.
            case OUTSIDE_R1:
                result = "OR1";
                break;
            case OUTSIDE_R2:
                result = "OR2";
                break; 
            case OUTSIDE_R3:
                result = "OR3";
                break;
            case BLACKWHITE_C1:
                result = "BC1";
                break; 
            case BLACKWHITE_C2:
                result = "BC2";
                break;
            case BLACKWHITE_C3:
                result = "BC3";
                break;
            case LIFE_F1:
                result = "LF1";
                break;
            case LIFE_F2:
                result = "LF2";
                break; 
            case PORTRAIT_B1:
                result = "PB1";
                break;
            case PORTRAIT_B2:
                result = "PB2";
                break;
            case PORTRAIT_B3:
                result = "PB3";
                break;        
            case PORTRAIT_M1:
                result = "PM1";
                break;
            case PORTRAIT_M2:
                result = "PM2";
                break; 
            case PORTRAIT_M3:
                result = "PM3";
                break;
            case PORTRAIT_M4:
                result = "PM4";
                break;
            case PORTRAIT_M5:
                result = "PM5";
                break;        
            case PORTRAIT_M6:
                result = "PM6";
                break;
            case PORTRAIT_M7:
                result = "PM7";
                break; 
            case PORTRAIT_M8:
                result = "PM8";
                break;
            case PORTRAIT_M9:
                result = "PM9";
                break;
            case PORTRAIT_M10:
                result = "PM10";
                break;        
            case SEASIDE_A1:
                result = "SA1";
                break;
            case SEASIDE_A2:
                result = "SA2";
                break;
            case FOODIE_A1:
                result = "FA1";
                break;        
            case FOODIE_A2:
                result = "FA2";
                break;
            case FOODIE_A3:
                result = "FA3";
                break; 
            case STILLLIFE_C1:
                result = "SC1";
                break;
            case STILLLIFE_C2:
                result = "SC2";
                break;        
            case STILLLIFE_C3:
                result = "SC3";
                break;
            case STILLLIFE_C4:
                result = "SC4";
                break; 
            case STILLLIFE_C5:
                result = "SC5";
                break;
            case STILLLIFE_C6:
                result = "SC6";
                break;
            case ARCHITECTURE_M1:
                result = "AM1";
                break;        
            case ARCHITECTURE_M2:
                result = "AM2";
                break;
            case ARCHITECTURE_M3:
                result = "AM3";
                break;
            case ARCHITECTURE_M4:
                result = "AM4";
                break;        
            case OUTSIDE_V1:
                result = "OV1";
                break;
            case OUTSIDE_V2:
                result = "OV2";
                break; 
            case OUTSIDE_V3:
                result = "OV3";
                break;
            case OUTSIDE_S1:
                result = "OS1";
                break;        
            case OUTSIDE_S2:
                result = "OS2";
                break;
            case OUTSIDE_S3:
                result = "OS3";
                break; 
            case OUTSIDE_S4:
                result = "OS4";
                break;
            case OUTSIDE_S5:
                result = "OS5";
                break;
            case OUTSIDE_S6:
                result = "OS6";
                break;        
            case OUTSIDE_S7:
                result = "OS7";
                break;
            case OUTSIDE_S8:
                result = "OS8";
                break; 
            case OUTSIDE_S9:
                result = "OS9";
                break;
            case OUTSIDE_S10:
                result = "OS10";
                break;        
            case OUTSIDE_S11:
                result = "OS11";
                break;
            
        }
        // Always holds one of the strings above, because the NONE/default branch covers every
        // constant not listed.
        return result;
    }
    
    private static final String thumbPaths[] = new String[] {
        "filter/thumbs/origin_thumb_1.png",
        "filter/thumbs/origin_thumb_1.png",

        "filter/thumbs/origin_thumb_1.png",
        "filter/thumbs/origin_thumb_1.png",
        "filter/thumbs/origin_thumb_1.png",
        "filter/thumbs/origin_thumb_1.png",

        
    };
    
    /**
     * Builds the path <filesDir>/thumbs/<lower-cased enum name>.jpg and decodes it. For GRAY_SCALE
     * that is .../files/thumbs/gray_scale.jpg, and for OUTSIDE_S10 it is
     * .../thumbs/outside_s10.jpg. The file is read from internal storage, not from the APK assets,
     * and nothing here writes it. BitmapFactory.decodeFile returns null when the file is missing
     * or cannot be decoded, so callers must handle a null bitmap. Renaming an enum constant
     * changes the file name it looks for.
     */
    public static Bitmap loadThumb(Context context, final FilterType type) {
        return BitmapFactory.decodeFile(new File(context.getFilesDir().getAbsolutePath(), "thumbs").getAbsolutePath()+"/"+type.name().toLowerCase()+".jpg");
    }
    
    /**
     * Maps a group key to its preset types in index order and builds a new mutable list on each
     * call, so callers may change the result freely. The keys do not always match the label
     * prefixes. "season" returns OUTSIDE_S1 to OUTSIDE_S11 (labels "OS1" to "OS11"), while
     * "blackwhite" and "life" carry no letter suffix. An unknown key, a wrong case such as "Life",
     * or null gives an empty list rather than an error.
     */
    public static ArrayList<FilterType> getGroupFilters(String groupName)
    {
    	ArrayList<FilterType> list = new ArrayList<FilterType>();
    	// Calling equals on the literal, not on groupName, keeps a null groupName from throwing.
    	// The comparison is exact and case-sensitive.
    	if("outside_r".equals(groupName))
    	{
    		// Group of three, returned in the order added: OUTSIDE_R1, OUTSIDE_R2, OUTSIDE_R3.
    		list.add(FilterType.OUTSIDE_R1);
        	list.add(FilterType.OUTSIDE_R2);
        	list.add(FilterType.OUTSIDE_R3);
    	}
    	else if("blackwhite".equals(groupName))
    	{
    		// Group of three, returned in the order added: BLACKWHITE_C1, BLACKWHITE_C2,
    		// BLACKWHITE_C3.
    		list.add(FilterType.BLACKWHITE_C1);
        	list.add(FilterType.BLACKWHITE_C2);
        	list.add(FilterType.BLACKWHITE_C3);
    	}
    	else if("life".equals(groupName))
    	{
    		// Group of two, returned in the order added: LIFE_F1, LIFE_F2.
    		list.add(FilterType.LIFE_F1);
        	list.add(FilterType.LIFE_F2);
    	}
    	else if("portrait_b".equals(groupName))
    	{
    		// Group of three, returned in the order added: PORTRAIT_B1, PORTRAIT_B2, PORTRAIT_B3.
    		list.add(FilterType.PORTRAIT_B1);
        	list.add(FilterType.PORTRAIT_B2);
        	list.add(FilterType.PORTRAIT_B3);
    	}
    	else if("portrait_m".equals(groupName))
    	{
    		// The largest portrait group, ten entries from M1 to M10 in ascending order. The list
    		// order is the order the caller receives.
    		list.add(FilterType.PORTRAIT_M1);
        	list.add(FilterType.PORTRAIT_M2);
        	list.add(FilterType.PORTRAIT_M3);
        	list.add(FilterType.PORTRAIT_M4);
        	list.add(FilterType.PORTRAIT_M5);
        	list.add(FilterType.PORTRAIT_M6);
        	list.add(FilterType.PORTRAIT_M7);
        	list.add(FilterType.PORTRAIT_M8);
        	list.add(FilterType.PORTRAIT_M9);
        	list.add(FilterType.PORTRAIT_M10);
    	}
    	else if("seaside_a".equals(groupName))
    	{
    		// Group of two, returned in the order added: SEASIDE_A1, SEASIDE_A2.
    		list.add(FilterType.SEASIDE_A1);
        	list.add(FilterType.SEASIDE_A2);
    	}
    	else if("foodie_a".equals(groupName))
    	{
    		// Group of three, returned in the order added: FOODIE_A1, FOODIE_A2, FOODIE_A3.
    		list.add(FilterType.FOODIE_A1);
        	list.add(FilterType.FOODIE_A2);
        	list.add(FilterType.FOODIE_A3);
    	}
    	else if("stilllife_c".equals(groupName))
    	{
    		// Six still-life presets, from C1 to C6 in ascending order.
    		list.add(FilterType.STILLLIFE_C1);
        	list.add(FilterType.STILLLIFE_C2);
        	list.add(FilterType.STILLLIFE_C3);
        	list.add(FilterType.STILLLIFE_C4);
        	list.add(FilterType.STILLLIFE_C5);
        	list.add(FilterType.STILLLIFE_C6);
    	}
    	else if("architecture_m".equals(groupName))
    	{
    		// Four architecture presets, from M1 to M4 in ascending order.
    		list.add(FilterType.ARCHITECTURE_M1);
        	list.add(FilterType.ARCHITECTURE_M2);
        	list.add(FilterType.ARCHITECTURE_M3);
        	list.add(FilterType.ARCHITECTURE_M4);
    	}
    	else if("outside_v".equals(groupName))
    	{
    		// Group of three, returned in the order added: OUTSIDE_V1, OUTSIDE_V2, OUTSIDE_V3.
    		list.add(FilterType.OUTSIDE_V1);
        	list.add(FilterType.OUTSIDE_V2);
        	list.add(FilterType.OUTSIDE_V3);
    	}
    	else if("season".equals(groupName))
    	{
        	// The "season" key returns the eleven OUTSIDE_S types. This is the only group whose
        	// key shares no prefix with its constants, so a lookup by "outside_s" returns an empty
        	// list.
        	list.add(FilterType.OUTSIDE_S1);
        	list.add(FilterType.OUTSIDE_S2);
        	list.add(FilterType.OUTSIDE_S3);
        	list.add(FilterType.OUTSIDE_S4);
        	list.add(FilterType.OUTSIDE_S5);
        	list.add(FilterType.OUTSIDE_S6);
        	list.add(FilterType.OUTSIDE_S7);
        	list.add(FilterType.OUTSIDE_S8);
        	list.add(FilterType.OUTSIDE_S9);
        	list.add(FilterType.OUTSIDE_S10);
        	list.add(FilterType.OUTSIDE_S11);
    	}
    	// Empty when no key matched. Over all keys the lists hold 3+3+2+3+10+2+3+6+4+3+11 = 50
    	// types, with no type in two groups.
    	return list;
    }
    
    /**
     * Reports whether a type belongs to a preset group. The cases below are exactly the 50 types
     * that getGroupFilters can return, so a type is a preset exactly when it appears in one of
     * those lists. A null argument throws NullPointerException, as with any enum switch.
     */
    public static boolean isPresetFilter(FilterType type) {
        switch (type) {
            // The case labels have no statements between them, so each one falls through to the
            // single return true.
            case OUTSIDE_R1:
            case OUTSIDE_R2:
            case OUTSIDE_R3:
            case BLACKWHITE_C1:
            case BLACKWHITE_C2:
            case BLACKWHITE_C3:
            case LIFE_F1:
            case LIFE_F2:        
            case PORTRAIT_B1:
            case PORTRAIT_B2:
            case PORTRAIT_B3:
            case PORTRAIT_M1:
            case PORTRAIT_M2:
            case PORTRAIT_M3:        
            case PORTRAIT_M4:
            case PORTRAIT_M5:
            case PORTRAIT_M6:
            case PORTRAIT_M7:        
            case PORTRAIT_M8:
            case PORTRAIT_M9:
            case PORTRAIT_M10:
            case SEASIDE_A1:
            case SEASIDE_A2:
            case FOODIE_A1:
            case FOODIE_A2:
            case FOODIE_A3:
            case STILLLIFE_C1:
            case STILLLIFE_C2:             
            case STILLLIFE_C3:
            case STILLLIFE_C4:
            case STILLLIFE_C5:
            case STILLLIFE_C6:
            case ARCHITECTURE_M1:
            case ARCHITECTURE_M2:
            case ARCHITECTURE_M3:        
            case ARCHITECTURE_M4:
            case OUTSIDE_V1:
            case OUTSIDE_V2:
            case OUTSIDE_V3:
            case OUTSIDE_S1:
            case OUTSIDE_S2:
            case OUTSIDE_S3:        
            case OUTSIDE_S4: 
            case OUTSIDE_S5:
            case OUTSIDE_S6:
            case OUTSIDE_S7:
            case OUTSIDE_S8:
            case OUTSIDE_S9:
            case OUTSIDE_S10:        
            case OUTSIDE_S11:
                // Every preset constant listed above reaches this return.
                return true;
            default:
                break;
        }
        // Reached for every non-preset type, including NONE, STORE and all the named filters.
        return false;
    }
    
}
