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
            else 
            {
                // Unequal ids never compare as 0, so ids with the same time are all kept; equal
                // ids must also share a time for lookup to work.
                result = aObj.time <= bObj.time ? -1 : 1;
            }
        } 
        
        return result;
    }
}
