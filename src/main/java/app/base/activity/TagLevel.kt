/*
 * Abstract base holding a string key and an integer level, with no behavior.
 */
package app.base.activity

abstract class TagLevel(val tagKey:String, val level:Int){

}
