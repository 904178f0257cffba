/*
 * Pairs a search text with its date, both plain strings set through the constructor or setters and
 * returned unchanged; the no-argument constructor leaves both null.
 */
package com.dalriro.reader.model.readbean;

public class SearchHistoryBean {
    private String history;
    private String date;

    public SearchHistoryBean() {
    }

    public SearchHistoryBean(String history, String date) {
        this.history = history;
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public String getHistory() {
        return history;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHistory(String history) {
        this.history = history;
    }
}
