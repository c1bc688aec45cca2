/*
 * Bounded set of CachedId objects, held in a TreeMap ordered by IdComparator on time and then id,
 * with every public method synchronized. When the set is full, adding a new id evicts the first
 * key, the one with the smallest time. serialize joins each id's toString with "@". loadIds splits
 * such a string and parses each part back in through addId, so the size bound also holds on load.
 */
package com.ss.android.common.util;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class IdCache 
{
    
	/**
	 * Each key is the same CachedId object as its value, and lookups go through IdComparator
	 * rather than hashCode.
	 */
	private final TreeMap ids;
	private final int maxSize;

	
	public IdCache(int size) 
	{
		this.ids = new TreeMap(new IdComparator(this));
		this.maxSize = size;
	}

	/**
	 * 存
	 */
	public synchronized String serialize() 
	{
		String idStr = "";

		try 
		{
			StringBuilder sb = new StringBuilder();
			Set set = ids.entrySet();
			Iterator iterator = set.iterator();
			int count = 0;
			while (iterator.hasNext()) 
			{
				Map.Entry entry = (Map.Entry) iterator.next();
				CachedId id = (CachedId) entry.getValue();
				
				if(id!=null)
				{
					// A separator goes after each entry except the last, so three ids give
					// "a@b@c".
					if (count != set.size() - 1) 
					{
						sb.append(id.toString()).append("@");
					} 
					else 
					{
						sb.append(id.toString());
					}
					count++;
				}
			}

			idStr = sb.toString();
			if(AppLog.isDebug())
				AppLog.d("IdCache", "saveIds : " + idStr);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		return idStr;
	}

	public synchronized void loadIds(String serializedIds) 
	{
	    // An empty string leaves the current contents untouched; any other input replaces them.
	    if(StringUtils.isEmpty(serializedIds))
	        return;
	    
	    if(AppLog.isDebug())
	        AppLog.d("IdCache", "loadIds : " + serializedIds);
	    
		try 
		{
		    ids.clear();
			String[] result = serializedIds.split("@");
			if (result != null) 
			{
				for (String s : result) 
				{
					CachedId holder = new CachedId(this);
					holder.parse(s);

					addId(holder);
				}
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 是否包含该id
	 * @param id
	 * @return
	 */
	
	public synchronized boolean containsId(CachedId id) 
	{
		boolean result = false;
		
		if(id != null)
		{
			result = ids.containsKey(id);
			if(AppLog.isDebug())
			    AppLog.d("IdCache", "isidExist : " + result);
		}
		
		return result;
	}
	
	
	/**
	 * 获取Id
	 * @param idKey
	 * @return
	 */
	public synchronized CachedId getId(CachedId idKey)
	{
		CachedId id = null;
		
		if (idKey == null)
			return id;
		
		try 
		{
			id = (CachedId)ids.get(idKey);
			if(AppLog.isDebug() && id!=null)
			    AppLog.d("IdCache", "getId : " + id.toString());
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		return id;
	}

	/**
	 * 插入
	 */
	public synchronized void addId(CachedId idValue) 
	{
		if (idValue == null)
			return;

		try 
		{
			if(AppLog.isDebug())
			    AppLog.d("IdCache", "addId : " + idValue.toString());
			if(AppLog.isDebug()) {
			    AppLog.d("IdCache", "before removeIds");
	            serialize();
			}
			
			// Evicts only when a new id would grow the map. With maxSize 2 holding times 5 and 9,
			// adding time 7 drops time 5, while re-adding an existing id never evicts.
			if (ids.size() >= maxSize && !containsId(idValue)) 
			{
				if(AppLog.isDebug())
				    AppLog.d("IdCache", "removeId : " + ((CachedId)ids.get(ids.firstKey())).toString());
				ids.remove(ids.firstKey());
			}
			
			if(containsId(idValue))
			{
				if(AppLog.isDebug())
				{
					CachedId existing = getId(idValue);
					AppLog.d("IdCache", "removeId : " + existing.toString());
				}
				// Removing first makes the map keep the new object as the key, because TreeMap.put
				// on an existing key replaces only the value.
				ids.remove(idValue);
			}
			ids.put(idValue, idValue);

			if(AppLog.isDebug()) {
			    AppLog.d("IdCache", "after removeIds");
                serialize();
			}
			
			if(AppLog.isDebug())
			    AppLog.d("IdCache", "Ids size : "+ids.size());
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}

	}
}
