/*
 * Converts text typed with a Latin keyboard layout into the Cyrillic letters on the same keys, and
 * detects whether a string contains any of those letters. A static block builds the key-to-letter
 * map once at class load, and the detector scans a list copied from the map's values.
 */
package ecr.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CyrillicConverter {

    /**
     * Covers lowercase and shifted keys, including the punctuation keys that sit where extra
     * Cyrillic letters are on the layout.
     */
    private static HashMap<Character,Character> cyrillicMap=null;
    private static List<Character> cyrillicCharacters=null;

    static{
        cyrillicMap = new HashMap<Character, Character>();
        cyrillicMap.put('q','љ');
        cyrillicMap.put('w','њ');
        cyrillicMap.put('e','е');
        cyrillicMap.put('r','р');
        cyrillicMap.put('t','т');
        cyrillicMap.put('y','ѕ');
        cyrillicMap.put('u','у');
        cyrillicMap.put('i','и');
        cyrillicMap.put('o','о');
        cyrillicMap.put('p','п');
        cyrillicMap.put('[','ш');
        cyrillicMap.put(']','ѓ');
        cyrillicMap.put('a','а');
        cyrillicMap.put('s','с');
        cyrillicMap.put('d','д');
        cyrillicMap.put('f','ф');
        cyrillicMap.put('g','г');
        cyrillicMap.put('h','х');
        cyrillicMap.put('j','ј');
        cyrillicMap.put('k','к');
        cyrillicMap.put('l','л');
        cyrillicMap.put(';','ч');
        cyrillicMap.put('\'','ќ');
        cyrillicMap.put('\\','ж');
        cyrillicMap.put('z','з');
        cyrillicMap.put('x','џ');
        cyrillicMap.put('c','ц');
        cyrillicMap.put('v','в');
        cyrillicMap.put('b','б');
        cyrillicMap.put('n','н');
        cyrillicMap.put('m','м');
        cyrillicMap.put('Q','Љ');
        cyrillicMap.put('W','Њ');
        cyrillicMap.put('E','Е');
        cyrillicMap.put('R','Р');
        cyrillicMap.put('T','Т');
        cyrillicMap.put('Y','Ѕ');
        cyrillicMap.put('U','У');
        cyrillicMap.put('I','И');
        cyrillicMap.put('O','О');
        cyrillicMap.put('P','П');
        cyrillicMap.put('{','Ш');
        cyrillicMap.put('}','Ѓ');
        cyrillicMap.put('A','А');
        cyrillicMap.put('S','С');
        cyrillicMap.put('D','Д');
        cyrillicMap.put('F','Ф');
        cyrillicMap.put('G','Г');
        cyrillicMap.put('H','Х');
        cyrillicMap.put('J','Ј');
        cyrillicMap.put('K','К');
        cyrillicMap.put('L','Л');
        cyrillicMap.put(':','Ч');
        cyrillicMap.put('"','Ќ');
        cyrillicMap.put('|','Ж');
        cyrillicMap.put('Z','З');
        cyrillicMap.put('X','Џ');
        cyrillicMap.put('C','Ц');
        cyrillicMap.put('V','В');
        cyrillicMap.put('B','Б');
        cyrillicMap.put('N','Н');
        cyrillicMap.put('M','М');

        // The ArrayList constructor copies the values, so the list reflects the map only as it was
        // filled here.
        cyrillicCharacters = new ArrayList<>(cyrillicMap.values());
    }

    /**
     * Each character is looked up on its own, and unmapped ones pass through unchanged. Example:
     * "Zdravo" becomes "Здраво", and "a;1" becomes "ач1" because ';' is mapped. Returns "" for
     * empty input; null input throws.
     */
    public static String translateToCyrillic(String str){
        String result="";
        for(int i=0;i<str.length();i++){
            Character tmpCharCyrillic=cyrillicMap.get(str.charAt(i));
            if(tmpCharCyrillic==null){
                tmpCharCyrillic = str.charAt(i);
            }
            result+=tmpCharCyrillic+"";
        }
        return result;
    }

    /**
     * Detects only letters that are values in the map, so Cyrillic letters outside it and Latin
     * look-alikes both give false. Empty input gives false; null throws.
     */
    public static boolean containsCyrillic(String str){
        for(int i=0;i<str.length();i++){
            // A linear search of the list for every character of the input.
            if(cyrillicCharacters.contains(str.charAt(i))){
                return true;
            }
        }
        return false;
    }


}
