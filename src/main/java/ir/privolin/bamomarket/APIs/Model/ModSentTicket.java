/*
 * Holds a ticket's creation time, title, question and answer, and an answered flag.
 */
package ir.privolin.bamomarket.APIs.Model;

public class ModSentTicket {
    public String createdAt, title, question, answer;
    public boolean answered;

}
