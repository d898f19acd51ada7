/*
 * Holds one selectable background: an integer id, a path string and a selected flag that starts
 * false. Each setter returns the item, so calls can be chained as BackgroundProvider does.
 */
package unnamed;

public class BackgroundItem
{
    private int id;
    private String path;
    private boolean selected = false;

    public int getId()
    {
        return id;
    }

    public BackgroundItem setId(int id)
    {
        this.id = id;
        return this;
    }

    public BackgroundItem setPath(String path)
    {
        this.path = path;
        return this;
    }

    public BackgroundItem setSelected(boolean selected)
    {
        this.selected = selected;
        return this;
    }

    public String getPath()
    {
        return path;
    }

    public boolean isSelected()
    {
        return selected;
    }
}
