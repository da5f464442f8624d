package unnamed;

import com.lorvira.core.models.CachedObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * Centralizes all cacheable objects. To be used like this : cacheObjects(objectsList) to cache all entities from objects list.
 * replaceWithCached(list) returns a copy of list in which every object for which a similar object is found in the cache
 * is replaced by the cached one
 *
 */

public class ObjectCache {
	
	/* static access to the instance */
	private static ObjectCache instance;
	
	/**
	 * The instance is created once, when SingletonHolder is first initialised. Synchronisation
	 * keeps the null check and assignment from racing.
	 */
	public synchronized static ObjectCache getInstance(){
		if (instance==null){
			instance=SingletonHolder.instance;
		}
		return instance;
	}
	
	/* end instance access */
	
	/* class members */
	private HashMap<String, CachedObject> cache=new HashMap<>();
	
	/**
	 * Package-private, so classes in this package could still create a second, separate cache.
	 */
	ObjectCache(){
		
	}
	
	public synchronized void cacheObject(Object obj){
		if (obj instanceof CachedObject){
			CachedObject cobject=(CachedObject)obj;
			// Keyed by cached name, so a later object with the same name replaces the earlier one.
			// Objects that are not CachedObject are skipped.
			cache.put(cobject.getCachedName(), cobject);
		}
	}
	
	public synchronized CachedObject getCachedObject(String cacheName){
		if (cache.containsKey(cacheName)){
			return cache.get(cacheName);
		}
		return null;
	}
	
	public synchronized void cacheObjects(List<?> objects){
		if (objects!=null){
			for (Object obj:objects){
				cacheObject(obj);
			}
		}
	}
	
	/**
	 * The list must not be null. Size and order are kept, and each element whose name is cached
	 * becomes the cached instance.
	 */
	public synchronized List<?> replaceWithCached(List<?> list){
		List<Object> result=new ArrayList<>();
		for(Object obj:list){
			boolean replaced=false;
			if (obj instanceof CachedObject){
				CachedObject cobj=(CachedObject)obj;
				if (cache.containsKey(cobj.getCachedName())){
					result.add(cache.get(cobj.getCachedName()));
					replaced=true;
				}
			}
			if (!replaced){
				result.add(obj);
			}
		}
		
		return result;
	}
}
