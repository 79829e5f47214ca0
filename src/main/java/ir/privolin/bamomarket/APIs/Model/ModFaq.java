/*
 * Pairs a title string with a list of ModFaqDeep question-and-body entries.
 */
package ir.privolin.bamomarket.APIs.Model;

import java.util.ArrayList;

public class ModFaq {
    public String txtTitleAll;
    public ArrayList<ModFaqDeep> modFaqDeeps;
}
