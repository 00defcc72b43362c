/*
 * Plain holder for a text, a description and an icon id. The fields are public, so direct writes
 * and the setters change the same state, and unset values stay null or 0.
 */
package app.common;

/**
 *
 * 该类负责存储具体的信息
 */
public class ResultInfo {
    public String description;
    public int icon;
    public String text;

    public String getDescription(){
        return this.description;
    }
    public int getIcon(){
        return this.icon;
    }
    public String getText(){
        return this.text;
    }
    public void setDescription(String description){
        this.description=description;
    }
    public void setIcon(int icon){
        this.icon=icon;
    }

    public void setText(String t){
        this.text=t;
    }

}
