/*
 * Callable that saves each entity of a list through CommDao.createOrUpdateByKeys, giving every
 * call the same key map and entity class, and returns the original list.
 */
package app.db2;

import com.selmetix.db.CommDao;
import com.selmetix.db.orm.model.BaseOrmModel;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public final class KeyedBatchSaveTask implements Callable
{
    public final CommDao commDao;
    public final List entities;
    public final HashMap keys;
    public final Class entityClass;

    public final Object call()
    {
        CommDao dao = this.commDao;
        List list = this.entities;
        HashMap keyMap = this.keys;
        Class clazz = this.entityClass;
        int i = 0;

        // Entities are saved in list order with one shared HashMap instance. An exception from the
        // dao ends the loop, so later entities are not saved.
        for(int size = list.size(); i < size; ++i)
        {
            BaseOrmModel model = (BaseOrmModel)list.get(i);
            dao.createOrUpdateByKeys(model, keyMap, clazz);
        }

        return list;
    }

    public KeyedBatchSaveTask(CommDao commDao, List entities, HashMap keys, Class entityClass)
    {
        this.commDao = commDao;
        this.entities = entities;
        this.keys = keys;
        this.entityClass = entityClass;
    }
}
