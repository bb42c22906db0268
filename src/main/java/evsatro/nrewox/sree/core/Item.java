/*
 * Plain holder for an id, a name and a description, with setters for all three and getters for id
 * and name.
 */
package evsatro.nrewox.sree.core;

public class Item {
    private int id;
    private String name;
    private String description;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
