/*
 * A mutable holder for one string; the no-argument constructor leaves value null.
 */
package app.sky2;

public class ValueHolder {

    public String value;


    public ValueHolder(){

    }

    public ValueHolder(String value){
        this.value = value;
    }
}
