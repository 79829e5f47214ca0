/*
 * Holds one question text and its body text as public strings.
 */
package ir.privolin.bamomarket.APIs.Model;

public class ModFaqDeep {
    public String txtQ;
    public String txtBody;
}
