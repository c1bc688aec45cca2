package com.ss.android.common.util;

import java.util.Comparator;

class IdComparator implements Comparator
{
    
    final IdCache owner;
    
    IdComparator(IdCache owner)
    {
        this.owner = owner;
    }

    @Override
    public int compare(Object aObj, Object bObj) {
        return compareIds((CachedId) aObj, (CachedId) bObj);
    }
    
    public int compareIds(CachedId aObj, CachedId bObj)
    {
        int result = 1;
        
        if(aObj != null)
        {
            if(bObj == null)
            {
                result = -1;
            } 
            else if(aObj.equals(bObj))
            {
                result = 0;
            } 
            else if(aObj.time != bObj.time)
            {
                // Unequal ids never compare as 0; ids with the same time are ordered by id, so
                // they are all kept and found. Equal ids must also share a time for lookup to work.
                result = aObj.time < bObj.time ? -1 : 1;
            }
            else
            {
                result = aObj.id < bObj.id ? -1 : 1;
            }
        } 
        
        return result;
    }
}
