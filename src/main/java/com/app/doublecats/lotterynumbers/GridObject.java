package com.app.doublecats.lotterynumbers;

/**
 * One lottery type cell: its label and whether it is the chosen one (1) or not (0).
 */
public class GridObject {
    private String name;
    private int state;

    public GridObject(String name, int state) {
        this.name = name;
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }

    /**
     * Nothing here keeps a single cell at 1; whoever sets a state must clear the others.
     */
    public void setState(int state) {
        this.state = state;
    }
}
