/*
 * Callable that walks a list in order and passes each BaseOrmModel, with the shared entity class,
 * to CommDao.createOrUpdateByKey, returning the list it was given.
 */
package app.db2;

import com.selmetix.db.CommDao;
import com.selmetix.db.orm.model.BaseOrmModel;

import java.util.List;
import java.util.concurrent.Callable;

public final class BatchUpsertTask implements Callable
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

        // An empty list makes no dao calls. An element that is not a BaseOrmModel throws
        // ClassCastException before later elements are saved.
        for(int size = list.size(); i < size; ++i)
        {
            BaseOrmModel model = (BaseOrmModel)list.get(i);
            dao.createOrUpdateByKey(model, clazz);
        }

        return list;
    }

    public BatchUpsertTask(CommDao commDao, List entities, Class entityClass)
    {
        this.commDao = commDao;
        this.entities = entities;
        this.entityClass = entityClass;
    }
}
