/*
 * Converts digits between Persian and ASCII forms by plain string replacement, one character
 * pattern per pass. All other characters pass through unchanged.
 */
package ir.privolin.bamomarket.Classes;

public class PersianNumber {

    /**
     * Runs eleven replacements: the ten Persian digits map to 0–9, and the escaped character in
     * slot 10 becomes ".". Example: "۱۲۳" becomes "123". A null input throws at the first replace.
     */
    public static String convertPerToEng (String input)
    {
        String[][] persianNumbers=new String[1][11];
        persianNumbers[0][0]="۰";
        persianNumbers[0][1]="۱";
        persianNumbers[0][2]="۲";
        persianNumbers[0][3]="۳";
        persianNumbers[0][4]="۴";
        persianNumbers[0][5]="۵";
        persianNumbers[0][6]="۶";
        persianNumbers[0][7]="۷";
        persianNumbers[0][8]="۸";
        persianNumbers[0][9]="۹";
        persianNumbers[0][10]="\u066b";

        String[][] engNumbers=new String[1][11];
        engNumbers[0][0]="0";
        engNumbers[0][1]="1";
        engNumbers[0][2]="2";
        engNumbers[0][3]="3";
        engNumbers[0][4]="4";
        engNumbers[0][5]="5";
        engNumbers[0][6]="6";
        engNumbers[0][7]="7";
        engNumbers[0][8]="8";
        engNumbers[0][9]="9";
        engNumbers[0][10]=".";

        // Each pattern is one character and no replacement yields another pattern, so the order of
        // passes doesn't change the result.
        for (int i = 0; i < 11; i++) {
            input = input.replace(persianNumbers[0][i], engNumbers[0][i]);
        }

        return input;
    }

    /**
     * Only the ten digits are mapped and "." is left as is. Example: "12.5" becomes "۱۲.۵", so
     * converting back with convertPerToEng gives "12.5" again.
     */
    public static String convertEngToPer (String input)
    {
        String[][] engNumbers=new String[1][10];
        engNumbers[0][0]="0";
        engNumbers[0][1]="1";
        engNumbers[0][2]="2";
        engNumbers[0][3]="3";
        engNumbers[0][4]="4";
        engNumbers[0][5]="5";
        engNumbers[0][6]="6";
        engNumbers[0][7]="7";
        engNumbers[0][8]="8";
        engNumbers[0][9]="9";

        String[][] persianNumbers=new String[1][10];
        persianNumbers[0][0]="۰";
        persianNumbers[0][1]="۱";
        persianNumbers[0][2]="۲";
        persianNumbers[0][3]="۳";
        persianNumbers[0][4]="۴";
        persianNumbers[0][5]="۵";
        persianNumbers[0][6]="۶";
        persianNumbers[0][7]="۷";
        persianNumbers[0][8]="۸";
        persianNumbers[0][9]="۹";

        for (int i = 0; i < 10; i++) {
            input = input.replace(engNumbers[0][i], persianNumbers[0][i]);
        }

        return input;
    }
}
