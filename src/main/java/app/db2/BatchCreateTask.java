/*
 * Callable that inserts each entity of a list through an ORMLite Dao and returns the same list.
 */
package app.db2;

import com.j256.ormlite.dao.Dao;
import com.selmetix.db.orm.model.BaseOrmModel;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public final class BatchCreateTask implements Callable
{
    public final List entities;
    public final Dao dao;

    public final Object call()
            throws SQLException
    {
        List list = this.entities;
        Dao targetDao = this.dao;
        int i = 0;

        // Entities must be BaseOrmModel. A thrown SQLException stops the loop, and later entities
        // are not inserted.
        for(int size = list.size(); i < size; ++i)
        {
            BaseOrmModel model = (BaseOrmModel)list.get(i);
            targetDao.create(model);
        }

        return list;
    }

    public BatchCreateTask(List entities, Dao dao)
    {
        this.entities = entities;
        this.dao = dao;
    }
}
