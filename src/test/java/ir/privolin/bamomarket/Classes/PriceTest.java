/*
 * Checks the discount helper and the shopping-step total on fixed strings.
 */
package ir.privolin.bamomarket.Classes;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PriceTest {
    @Test
    public void discountsGiveThePriceAfterDiscountAndBadInputKeepsThePrice() {
        // Type "1" subtracts an amount and type "2" a percentage, so 100000 gives 80000 both ways.
        assertEquals("80000", new HesabTakhfi().HesabTakhfi("1", "20000", "100000"));
        assertEquals("80000", new HesabTakhfi().HesabTakhfi("2", "20", "100000"));
        assertEquals("100000", new HesabTakhfi().HesabTakhfi("2", "", "100000"));
    }

    @Test
    public void aStepsPriceAboveTwoBillionRialsStaysRight() {
        // 1,500,000,000 × 2 = 3,000,000,000 exceeds the int range of 2,147,483,647.
        assertEquals("3,000,000,000", new calculateShoppingStep().cal("1,500,000,000", "2"));
    }
}
