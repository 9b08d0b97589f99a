/*
 * Callable that upserts each entity of a list with CommDao.createOrUpdateByKey, passing one entity
 * class for all of them, and returns the same list.
 */
package app.db2;

import com.selmetix.db.CommDao;
import com.selmetix.db.orm.model.BaseOrmModel;

import java.util.List;
import java.util.concurrent.Callable;

public final class BatchSaveTask implements Callable
{
    public final CommDao commDao;
    public final List entities;
    public final Class entityClass;

    public final Object call()
    {
        CommDao dao = this.commDao;
        List list = this.entities;
        Class clazz = this.entityClass;
        int i = 0;

        // Entities are saved in list order. Any exception from the dao ends the loop and
        // propagates from call().
        for(int size = list.size(); i < size; ++i)
        {
            BaseOrmModel model = (BaseOrmModel)list.get(i);
            dao.createOrUpdateByKey(model, clazz);
        }

        return list;
    }

    public BatchSaveTask(CommDao commDao, List entities, Class entityClass)
    {
        this.commDao = commDao;
        this.entities = entities;
        this.entityClass = entityClass;
    }
}
