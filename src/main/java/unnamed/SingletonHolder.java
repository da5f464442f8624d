/*
 * Holds the one ObjectCache, which the JVM builds when this class is first used.
 */
package unnamed;

class SingletonHolder{
	static final ObjectCache instance=new ObjectCache();
}
