package app.common;

/**
 *
 * 该类负责存储具体的信息
 */
public class ResultInfo {
    /**
     * Fields are public, so the setters are not the only writers. Unset fields stay null or 0.
     */
    public String label;
    public int code;
    public String text;

    public String getLabel(){
        return this.label;
    }
    public int getCode(){
        return this.code;
    }
    public String getText(){
        return this.text;
    }
    public void setLabel(String l){
        this.label=l;
    }
    public void setCode(int c){
        this.code=c;
    }

    public void setText(String t){
        this.text=t;
    }

}
