/*
 * Pairs a total wallet string with a list of ModWalletDetails entries.
 */
package ir.privolin.bamomarket.APIs.Model;

import java.util.ArrayList;

public class ModWallet {
    public String totalWallet;
    public ArrayList<ModWalletDetails> modWalletDetails;
}
