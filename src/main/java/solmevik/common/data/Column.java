/*
 * Holds a table column's id, title, width and value class, and shows only the title as its text.
 */
package solmevik.common.data;

public class Column {
    public int id;
    public String title;
    public int width;
    public Class<?> columnClass;
    public Column() {}
    /**
     * This constructor leaves width at its default of zero.
     */
    public Column(int id, String title, Class<?> columnClass) {
        this.id = id;
		this.title = title;
        this.columnClass = columnClass;
    }
    public String toString() {
        return title;
    }
}
