/*
 * Wraps ORMLite DAO access for BaseOrmModel tables behind one shared instance. Callers pass a
 * model class, and every operation first resolves a cached Dao for it through createDao. createDao
 * asks the lazily opened DatabaseHelper for the Dao and keeps it in tableMap under the class's
 * simple name. Most lookups and upserts match rows on column/value maps, either taken from a
 * model's getKey/getValue and getSecondKey/getSecondValue or supplied by the caller, with the
 * pairs joined by AND. Failures are caught, printed and sent to Logger, then reported through a
 * fallback return value (0, -1 or null) rather than thrown.
 */
package com.selmetix.db;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.selmetix.db.orm.model.BaseOrmModel;
import com.selmetix.db.orm.model.KeyValue;
import com.selmetix.log.log1.Logger;

import app.db2.BatchCreateTask;
import app.db2.BatchSaveTask;
import app.db2.BatchUpsertTask;
import app.db2.KeyedBatchSaveTask;
import app.helper.ActivityHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CommDao {
    private static String TAG = "CommDao";

    /**
     * Set once by either getInstance overload using double-checked locking on syncLock; volatile
     * lets other threads see a fully built instance without taking the lock.
     */
    private static volatile CommDao baseDao = null;
    /**
     * Operator codes read by deleteWhere(String, Object, int, Class) and by the conditionType
     * switch in query(Map, int, String, Object, byte, Class); operatorBetween has no case in those
     * switches and is served by the separate between overloads.
     */
    public final static byte operatorEquals = 0;
    public final static byte operatorLT = 1;
    public final static byte operatorLTE = 2;
    public final static byte operatorGT = 3;
    public final static byte operatorGTE = 4;
    public final static byte operatorIN = 5;
    public final static byte operatorLike = 6;
    public final static byte operatorBetween = 7;
    private final static Object syncLock = new Object();
    private final Context mContext;
    /**
     * Dao cache keyed by Class.getSimpleName(). It is static but is replaced with a new empty map
     * by each constructor, and closeHelper clears it so no Dao outlives the helper it came from.
     */
    private static ConcurrentHashMap<String, Dao<BaseOrmModel,Integer>> tableMap;

    /**
     * Helper class handed to OpenHelperManager in getHelper. Assign it before the first database
     * call, because getHelper only reads it while dataHelper is null, which means at first use or
     * after closeHelper.
     */
    public static Class<? extends DatabaseHelper> helperClass=DatabaseHelper.class;

    /**
     * Classes recorded through refreshClassChangedObject. Entries are only appended, so repeated
     * calls keep duplicates.
     */
    private final ArrayList<Class<?>> changedClassList=new ArrayList();
    /**
     * Opened lazily by getHelper and reset to null by closeHelper, so the next getHelper call
     * obtains a helper again.
     */
    private DatabaseHelper dataHelper = null;
    /**
     * Returns the cached Dao for clazz, or fetches it from the helper on a cache miss and stores
     * it. The lookup depends only on clazz.
     */
    private <T> Dao<BaseOrmModel,Integer> createDao(final BaseOrmModel model,Class<?> clazz){
        Dao<BaseOrmModel,Integer> dao = tableMap.get(clazz.getSimpleName());
        if (dao==null){
            try {
                dao = (Dao) getHelper().getDao(clazz);
            } catch (Throwable e) {
                e.printStackTrace();
                Logger.INSTANCE.logThrowable(e);
            }
            tableMap.put(clazz.getSimpleName(),dao);
        }
        return dao;
    }

    /**
     * Same cache lookup as the overload above, for callers that have no model instance.
     */
    private <T> Dao<BaseOrmModel,Integer> createDao(final Class<?> clazz){
        Dao<BaseOrmModel,Integer> dao = tableMap.get(clazz.getSimpleName());
        if (dao==null){
            try {
                dao = (Dao) getHelper().getDao(clazz);
            } catch (Throwable e) {
                e.printStackTrace();
                Logger.INSTANCE.logThrowable(e);
            }
            tableMap.put(clazz.getSimpleName(),dao);
        }
        return dao;
    }

    /**
     * Stores the application context given by getInstance(Context) and starts an empty Dao cache.
     */
    @Deprecated
    private CommDao(Context mContext) {
        this.mContext = mContext;
        tableMap = new ConcurrentHashMap<>();
    }

    /**
     * Uses the application object from ActivityHelper as the context for opening the helper.
     */
    private CommDao() {
        mContext = ActivityHelper.getApp();
        tableMap = new ConcurrentHashMap<>();
    }

    /**
     * Whichever getInstance overload runs first builds the single instance, and a later call with
     * another context still returns that instance. Only the application context is kept, so no
     * shorter-lived context is held.
     */
    @Deprecated
    public static CommDao getInstance(Context context){
        if (baseDao==null){
            synchronized (syncLock){
                if (baseDao==null){
                    baseDao = new CommDao(context.getApplicationContext());
                }
            }
        }
        return baseDao;
    }

    public static CommDao getInstance(){
        if (baseDao==null){
            synchronized (syncLock){
                if (baseDao==null){
                    baseDao = new CommDao();
                }
            }
        }
        return baseDao;
    }
    /**
     * Releases the shared OpenHelperManager helper and drops the cached Daos so none keep pointing
     * at the released helper. It does nothing when no helper has been opened.
     */
    public void closeHelper(){
        if (dataHelper!=null){
            OpenHelperManager.releaseHelper();
            dataHelper=null;
            tableMap.clear();
        }
    }

    /**
     * Hands the whole list to BatchSaveTask inside the Dao's callBatchTasks, which runs the task
     * as one batch. The first element only serves to resolve the Dao. A null or empty list returns
     * without touching the database.
     */
    public synchronized void createOrUpdateAll(final List<BaseOrmModel> list,Class<?> clazz){
        if (list==null || list.size()==0)
            return;
        final Dao<BaseOrmModel,Integer> dao = createDao(list.get(0),clazz);
        try {
            // A failure in the batch task surfaces here and is only logged, so the caller gets no
            // signal that the save failed.
            dao.callBatchTasks(new BatchSaveTask(this,list,clazz));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.INSTANCE.logThrowable(e);
        }
    }

    /**
     * Same batch flow as the overload above, except the caller's tempMap is handed to
     * KeyedBatchSaveTask along with the list.
     */
    public synchronized void createOrUpdateAll(final List<BaseOrmModel> list,HashMap<String,Object> tempMap,Class<?> clazz){
        if (list==null || list.size()==0)
            return;
        final Dao<BaseOrmModel,Integer> dao = createDao(list.get(0),clazz);
        try {
            dao.callBatchTasks(new KeyedBatchSaveTask(this,list,tempMap,clazz));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.INSTANCE.logThrowable(e);
        }
    }

    /**
     * Batch-creates the rows through BatchCreateTask with the resolved Dao. Unlike the save and
     * upsert variants, this method is not synchronized on this instance.
     */
    public void insertAll(final List<BaseOrmModel> list,Class<?> clazz){
        if (list==null || list.size()==0)
            return;
        final Dao<BaseOrmModel,Integer> dao = createDao(list.get(0),clazz);
        try {
            dao.callBatchTasks(new BatchCreateTask(list,dao));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.INSTANCE.logThrowable(e);
        }
    }

    /**
     * Upserts a single row matched by the model's key column, and by its second key column as well
     * when both second key and value are non-null. The id of the first matching row is copied into
     * model._id so update() overwrites that row. With no match the model is created as a new row.
     * Returns ORMLite's changed-row count, or 0 when the key or value is null or when an exception
     * is caught.
     */
    public synchronized int createOrUpdateByKey(BaseOrmModel model,Class<?> clazz){
        int result = 0;
        try {
            final Dao<BaseOrmModel,Integer> dao = createDao(model,clazz);
            BaseOrmModel _model;
            Map<String, Object> tempMap=new HashMap<>();
            if (model.getKey()!=null && model.getValue()!=null){
                tempMap.put(model.getKey(),model.getValue());
                if (model.getSecondKey()!=null && model.getSecondValue()!=null)
                    tempMap.put(model.getSecondKey(),model.getSecondValue());
                // Both pairs must match. For example, key "uid"=5 with second key "type"="a" finds
                // only rows where uid=5 AND type='a'.
                List<BaseOrmModel> queryList = dao.queryForFieldValues(tempMap);
                if (queryList!=null && queryList.size()>0){
                    // When several rows match, only the first one is updated and the others stay
                    // as they are.
                    _model=queryList.get(0);
                    model._id=_model._id;
                    result = dao.update(model);
                }else{
                    result = dao.create(model);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.INSTANCE.logThrowable(e);
        }
        return result;
    }
    /**
     * Same upsert as createOrUpdateByKey, but the match columns come from the caller's tempMap
     * instead of the model's key getters.
     */
    public synchronized int createOrUpdateByKeys(BaseOrmModel model,Map<String,Object> tempMap,Class<?> clazz){
        int result = 0;
        BaseOrmModel _model;
        try {
            final Dao<BaseOrmModel,Integer> dao = createDao(null,clazz);
            List<BaseOrmModel> queryList = dao.queryForFieldValues(tempMap);
            if (queryList!=null && queryList.size()>0){
                _model=queryList.get(0);
                model._id=_model._id;
                result = dao.update(model);
            }else{
                result = dao.create(model);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.INSTANCE.logThrowable(e);
        }
        return result;
    }

    /**
     * Runs BatchUpsertTask over the list in one callBatchTasks call. The list may hold any
     * BaseOrmModel subtype. A null or empty list is a no-op.
     */
    public synchronized void createUpdateAll(final List<? extends BaseOrmModel> list,Class<?> clazz){
        if (list==null || list.size()==0)
            return;
        final Dao<BaseOrmModel,Integer> dao = createDao(list.get(0),clazz);
        try {
            dao.callBatchTasks(new BatchUpsertTask(this,list,clazz));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.INSTANCE.logThrowable(e);
        }
    }

    /**
     * Deletes the rows whose column matches the value by the given operator
     * (one of the operator constants, except operatorBetween).
     * @param columnNames
     * @param values
     * @param clazz
     * @return
     */
    public long deleteWhere(String columnNames,Object values,int operator,Class<?> clazz){
        Dao<BaseOrmModel,Integer> dao = createDao(clazz);
        int result;
        try {
            DeleteBuilder<BaseOrmModel,Integer> builder = dao.deleteBuilder();
            Where<BaseOrmModel,Integer> where = builder.where();
            // Only the codes handled in this switch add a condition. The IN case passes values on
            // to ORMLite's in() as it is.
            switch (operator){
                case operatorEquals:
                    where.eq(columnNames, values);
                    break;
                case operatorLT:
                    where.lt(columnNames, values);
                    break;
                case operatorLTE:
                    where.le(columnNames, values);
                    break;
                case operatorGT:
                    where.gt(columnNames, values);
                    break;
                case operatorGTE:
                    where.ge(columnNames, values);
                    break;
                case operatorIN:
                    where.in(columnNames, values);
                    break;
                case operatorLike:
                    where.like(columnNames, values);
                    break;
            }
            // Returns the count of deleted rows, widened to long, or 0 after a logged failure.
            result = builder.delete();
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.INSTANCE.logThrowable(e);
            result=0;
        }
        return result;
    }
    /**
     * Runs a QueryBuilder the caller has already configured, for example one taken from
     * queryWhere(Class). clazz only fixes the element type of the result. Returns null on failure.
     */
    public <T> List<T> execQuery(Class<T> clazz,QueryBuilder builder){
        List<T> result = null;
        try {
            result = builder.query();
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.INSTANCE.logThrowable(e);
        }
        return result;
    }

    /**
     * Deletes rows whose column lies between a and b, using SQL BETWEEN, which includes both
     * bounds. Returns 0 on failure.
     */
    public long deleteWhere(String columnNames,String a,String b,Class<?> clazz){
        Dao<BaseOrmModel,Integer> dao = createDao(clazz);
        long result;
        try {
            DeleteBuilder<BaseOrmModel,Integer> builder = dao.deleteBuilder();
            builder.where().between(columnNames, a, b);
            result = builder.delete();
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.INSTANCE.logThrowable(e);
            result=0;
        }
        return result;
    }

    /**
     * Deletes rows whose column equals value. Returns the deleted count, or 0 on failure.
     */
    public long deleteWhere(String columnNames,String value,Class<?> clazz){
        Dao<BaseOrmModel,Integer> dao = createDao(clazz);
        long result;
        try {
            DeleteBuilder<BaseOrmModel,Integer> builder = dao.deleteBuilder();
            builder.where().eq(columnNames, value);
            result = builder.delete();
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.INSTANCE.logThrowable(e);
            result=0;
        }
        return result;
    }

    /**
     * Deletes all rows of the table.
     * @param clazz
     * @param <T>
     * @return
     */
    public <T> int delete(Class<T> clazz){
        Dao<BaseOrmModel,Integer> dao = createDao(clazz);
        try {
            DeleteBuilder<BaseOrmModel,Integer> builder = dao.deleteBuilder();
            int result = builder.delete();
            return result;
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.INSTANCE.logThrowable(e);
        }
        // A return of -1 means the delete failed, which sets it apart from a successful delete of
        // 0 rows.
        return -1;
    }

    /**
     * Deletes each element one by one through delete(BaseOrmModel, Class) and returns the sum of
     * the counts. The list must not be null, and every element must be a BaseOrmModel or the cast
     * throws.
     */
    public <T> int delete(List<T> list, Class<?> clazz){
        int size = list.size();
        int result = 0;
        for (int i = 0; i < size; i++) {
            result += delete((BaseOrmModel) list.get(i), clazz);
        }
        return result;
    }

    /**
     * Matches rows equal to every map entry through queryForFieldValues. Returns null on failure.
     */
    public <T> List<T> query(Map<String, Object> tempMap, final Class<T> clazz){
        List<T> result = null;
        Dao<BaseOrmModel,Integer> dao = createDao(null,clazz);
        try {
            result = (List<T>) dao.queryForFieldValues(tempMap);
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.INSTANCE.logThrowable(e);
        }
        return result;
    }

    /**
     * Builds an AND chain of equality tests from the map. The first entry is added without and(),
     * because ORMLite needs an existing clause before and(). For example, {a:1, b:2} gives a=1 AND
     * b=2. A null map leaves out the WHERE clause entirely, so every row is returned, sorted by
     * orderColumn.
     */
    public <T> List<T> query(final Map<String, Object> tempMap,final Class<T> clazz, final String orderColumn, final boolean ascending){
        List<T> result = null;
        Dao<BaseOrmModel,Integer> dao = createDao(null,clazz);
        try {
            QueryBuilder<BaseOrmModel, Integer> queryBuilder = dao.queryBuilder();
            if (tempMap != null) {
                Where<BaseOrmModel, Integer> where = queryBuilder.where();
                int index = 0;
                for (Map.Entry<String, Object> item : tempMap.entrySet()) {
                    if (index == 0)
                        where.eq(item.getKey(), item.getValue());
                    else
                        where.and().eq(item.getKey(), item.getValue());
                    index++;
                }
            }
            queryBuilder.orderBy(orderColumn,ascending);
            result = (List<T>) queryBuilder.query();
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.INSTANCE.logThrowable(e);
        }
        return result;
    }

    // Not supported: always returns null.
    public <T> List<T> query(Map<String, Object> tempMap,int offset,int limit,final Class<T> clazz){
        return null;
    }

    // Not supported: always returns null.
    public <T> List<T> query(Map<String, Object> tempMap,int offset,int limit,int order,final Class<T> clazz){
        return null;
    }

    /**
     * Same as the ordered query above, then caps the result at limit rows after sorting. For
     * example, ascending=false with limit 10 gives the 10 highest orderColumn values among the
     * matches.
     */
    public <T> List<T> query(Map<String, Object> tempMap,final Class<T> clazz, final String orderColumn, final boolean ascending,final long limit){
        List<T> result = null;
        Dao<BaseOrmModel,Integer> dao = createDao(null,clazz);
        try {
            QueryBuilder<BaseOrmModel, Integer> queryBuilder = dao.queryBuilder();
            if (tempMap != null) {
                Where<BaseOrmModel, Integer> where = queryBuilder.where();
                int index = 0;
                for (Map.Entry<String, Object> item : tempMap.entrySet()) {
                    if (index == 0)
                        where.eq(item.getKey(), item.getValue());
                    else
                        where.and().eq(item.getKey(), item.getValue());
                    index++;
                }
            }
            queryBuilder.orderBy(orderColumn,ascending);
            queryBuilder.limit(limit);
            result = (List<T>) queryBuilder.query();
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.INSTANCE.logThrowable(e);
        }
        return result;
    }


    /**
     * Deletes the rows matching all column/value pairs of the map.
     */
    public long deleteWhere(Map<String, Object> tempMap,Class<?> clazz){
        // The map entries are joined by AND. A null map adds no WHERE clause, so every row of the
        // table is deleted. Returns 0 on failure.
        Dao<BaseOrmModel,Integer> dao = createDao(clazz);
        int integer;
        try {
            DeleteBuilder<BaseOrmModel,Integer> deleteBuilder = dao.deleteBuilder();
            if (tempMap != null) {
                Where<BaseOrmModel, Integer> where = deleteBuilder.where();
                int index = 0;
                for (Map.Entry<String, Object> item : tempMap.entrySet()) {
                    if (index == 0)
                        where.eq(item.getKey(), item.getValue());
                    else
                        where.and().eq(item.getKey(), item.getValue());
                    index++;
                }
            }
            integer = deleteBuilder.delete();
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.INSTANCE.logThrowable(e);
            integer = 0;
        }

        return integer;
    }

    /**
     * @param orAndNotIn
     * @param columnNames
     * @param clazz
     * @param tempMap
     * @return
     */
    public long deleteWhere(Map<String, Object> tempMap,String orAndNotIn,String columnNames,Class<?> clazz){
        // Deletes rows that match every map pair and that also pass a not-in or is-null test on
        // the column named orAndNotIn. The string columnNames is the value passed to notIn.
        // Returns 0 on failure.
        Dao<BaseOrmModel,Integer> dao = createDao(clazz);
        int count = 0;
        try {
            DeleteBuilder<BaseOrmModel,Integer> deleteBuilder = dao.deleteBuilder();
            Where<BaseOrmModel,Integer> where = deleteBuilder.where();
            int index = 0;
            if (tempMap != null) {
                for (Map.Entry<String, Object> item : tempMap.entrySet()) {
                    if (index == 0)
                        where.eq(item.getKey(), item.getValue());
                    else
                        where.and().eq(item.getKey(), item.getValue());
                    index++;
                }
            }
            // The not-in/is-null test is added only after at least one equality from the map, so
            // it is skipped entirely when the map is null or empty.
            if (index > 0)
                where.and(where.notIn(orAndNotIn,columnNames),where.or().isNull(orAndNotIn));
            count = deleteBuilder.delete();
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.INSTANCE.logThrowable(e);
        }
        return count;
    }

    /**
     * Counts the rows matching every map pair, or all rows when the map is null.
     */
    public long queryCount(Map<String,Object> tempMap, Class<?> clazz){
        Dao<BaseOrmModel,Integer> dao = createDao(null,clazz);
        long result;
        try {
            QueryBuilder<BaseOrmModel,Integer> queryBuilder = dao.queryBuilder();
            if (tempMap != null) {
                Where<BaseOrmModel, Integer> where = queryBuilder.where();
                int index = 0;
                for (Map.Entry<String, Object> item : tempMap.entrySet()) {
                    if (index == 0)
                        where.eq(item.getKey(), item.getValue());
                    else
                        where.and().eq(item.getKey(), item.getValue());
                    index++;
                }
            }
            result = queryBuilder.countOf();
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.INSTANCE.logThrowable(e);
            // A failed count returns 0, the same value as a table with no matching rows.
            result=0;
        }
        return result;
    }

    /**
     * Filters on the map's equalities AND one extra condition on conditionColumn chosen by
     * conditionType, then sorts on that column and returns at most limit rows. Returns null on
     * failure.
     */
    public <T> List<T> query(Map<String, Object> tempMap,int limit,String conditionColumn,Object conditionValue,byte conditionType,final Class<T> clazz){
        List<T> result = null;
        Dao<BaseOrmModel,Integer> dao = createDao(null,clazz);

        try {
            QueryBuilder<BaseOrmModel, Integer> queryBuilder = dao.queryBuilder();
            Where<BaseOrmModel, Integer> where = queryBuilder.where();
            int index = 0;
            if (tempMap != null) {
                for (Map.Entry<String, Object> item : tempMap.entrySet()) {
                    if (index == 0)
                        where.eq(item.getKey(), item.getValue());
                    else
                        where.and().eq(item.getKey(), item.getValue());
                    index++;
                }
            }
            // Chains the extra condition with AND only when the map produced a clause; otherwise
            // it becomes the first clause.
            if (index>0) where.and();
            switch (conditionType){
                case operatorEquals:
                    where.eq(conditionColumn,conditionValue);
                    break;
                case operatorLT:
                    where.lt(conditionColumn,conditionValue);
                    break;
                case operatorLTE:
                    where.le(conditionColumn,conditionValue);
                    break;
                case operatorGT:
                    where.gt(conditionColumn,conditionValue);
                    break;
                case operatorGTE:
                    where.ge(conditionColumn,conditionValue);
                    break;
                case operatorIN:
                    where.in(conditionColumn,conditionValue);
                    break;
                case operatorLike:
                    where.like(conditionColumn,conditionValue);
                    break;
            }
            // The sort direction follows the comparison so the limit keeps the values closest to
            // conditionValue. For example, GT 100 with limit 20 returns the 20 smallest values
            // above 100 in ascending order. LT 100 returns the 20 largest values below 100,
            // largest first.
            if (conditionType==operatorGT || conditionType==operatorGTE){
                queryBuilder.orderBy(conditionColumn,true);
            }else{
                queryBuilder.orderBy(conditionColumn,false);
            }
            queryBuilder.limit((long) limit);
            result = (List<T>) queryBuilder.query();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.INSTANCE.logThrowable(e);
        }
        return result;
    }


    /**
     * Finds the row by the model's key pair or pairs, the same lookup as createOrUpdateByKey, and
     * deletes the first match by its id. Returns 0 when the key or value is null or when an
     * exception is caught.
     */
    public int delete(BaseOrmModel model, Class<?> clazz){
        int result = 0;
        Dao<BaseOrmModel,Integer> dao = createDao(model,clazz);
        try {
            BaseOrmModel _model;
            Map<String, Object> tempMap=new HashMap<>();
            if (model.getKey()!=null && model.getValue()!=null){
                tempMap.put(model.getKey(),model.getValue());
                if (model.getSecondKey()!=null && model.getSecondValue()!=null)
                    tempMap.put(model.getSecondKey(),model.getSecondValue());
                List<BaseOrmModel> queryList = dao.queryForFieldValues(tempMap);
                if (queryList!=null && queryList.size()>0){
                    _model=queryList.get(0);
                    model._id=_model._id;
                    return dao.deleteById(model._id);
                }
                // With no match, falls back to Dao.delete, which matches on the model's own id
                // field.
                return dao.delete(model);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.INSTANCE.logThrowable(e);
        }

        return result;
    }

    /**
     * Same delete-by-first-match as above, but matched through the caller's tempMap. With no match
     * it deletes by the model's own id.
     */
    public int delete(BaseOrmModel model, Map<String,Object> tempMap, Class<?> clazz){
        int result = 0;
        Dao<BaseOrmModel,Integer> dao = createDao(model,clazz);
        try {
            List<BaseOrmModel> queryList = dao.queryForFieldValues(tempMap);
            if (queryList!=null && queryList.size()>0){
                model._id=queryList.get(0)._id;
                return dao.deleteById(model._id);
            }
            return dao.delete(model);
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.INSTANCE.logThrowable(e);
        }

        return result;
    }

    /**
     * Appends every class given to the changed list. The list is never cleared here.
     */
    public void refreshClassChangedObject(Class<?>... clazz) {
        this.changedClassList.addAll(Arrays.asList(clazz));
    }

    /**
     * Returns the field itself, so changes the caller makes to the list show up in this object.
     */
    public ArrayList<Class<?>> getChangedClassList(){
        return changedClassList;
    }

    /**
     * Looks up rows by the model's key pair or pairs. Returns null when the primary key or value
     * is null, or when the query fails.
     */
    public <T> List<T> queryByKey(BaseOrmModel model,Class<T> clazz){
        List<T> result = null;
        try {
            final Dao<BaseOrmModel,Integer> dao = createDao(model,clazz);
            Map<String, Object> tempMap=new HashMap<>();
            if (model.getKey()!=null && model.getValue()!=null){
                tempMap.put(model.getKey(),model.getValue());
                if (model.getSecondKey()!=null && model.getSecondValue()!=null)
                    tempMap.put(model.getSecondKey(),model.getSecondValue());
                result = (List<T>) dao.queryForFieldValues(tempMap);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.INSTANCE.logThrowable(e);
        }
        return result;
    }
    /**
     * Runs the SQL statement through the Dao's executeRaw. clazz only chooses which Dao runs it,
     * and errors are only logged.
     */
    public void insertRaw(String sql,Class<?> clazz) {
        Dao<BaseOrmModel,Integer> dao = createDao(clazz);
        try {
            dao.executeRaw(sql);
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.INSTANCE.logThrowable(e);
        }
    }

    /**
     * Looks up rows matching every pair in the caller's tempMap.
     */
    public <T> List<T> queryByKey(BaseOrmModel model,Map<String,Object> tempMap,Class<T> clazz){
        List<T> result = null;
        try {
            final Dao<BaseOrmModel,Integer> dao = createDao(model,clazz);
            result = (List<T>) dao.queryForFieldValues(tempMap);
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.INSTANCE.logThrowable(e);
        }
        return result;
    }
    /**
     * Pages through the whole table sorted by orderBy. For example, limit 20 with offset 40
     * returns the third page of 20. Returns null on failure.
     */
    public <T> List<T> queryByLimit(Class<T> clazz, long limit, long offset, String orderBy, boolean asc){
        List<T> result = null;
        try {
            final Dao<BaseOrmModel,Integer> dao = createDao(clazz);
            QueryBuilder<BaseOrmModel, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.limit(limit);
            queryBuilder.offset(offset);
            queryBuilder.orderBy(orderBy, asc);
            result = (List<T>) queryBuilder.query();
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.INSTANCE.logThrowable(e);
        }
        return result;
    }

    /**
     * Returns every row of the table for clazz, or null on failure.
     */
    public <T> List<T> queryForAll(BaseOrmModel model,Class<T> clazz){
        List<T> result = null;
        try {
            final Dao<BaseOrmModel,Integer> dao = createDao(model,clazz);
            result = (List<T>) dao.queryForAll();
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.INSTANCE.logThrowable(e);
        }
        return result;
    }
    public <T> List<T> queryForAll(Class<T> clazz){
        List<T> result = null;
        try {
            final Dao<BaseOrmModel,Integer> dao = createDao(clazz);
            result = (List<T>) dao.queryForAll();
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.INSTANCE.logThrowable(e);
        }
        return result;
    }
    /**
     * Returns a fresh QueryBuilder for the class's Dao, meant to be configured and then run with
     * execQuery.
     */
    public <T> QueryBuilder queryWhere(Class<T> clazz){
        final Dao<BaseOrmModel,Integer> dao = createDao(clazz);
        return dao.queryBuilder();
    }

    /**
     * Returns the rows whose key column lies between a and b, both bounds included, or null on
     * failure.
     */
    public <T> List<T> queryWhere(String key,String a,String b,Class<T> clazz){
        final Dao<BaseOrmModel,Integer> dao = createDao(clazz);
        try {
            return (List<T>) dao.queryBuilder().where().between(key,a,b).query();
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.INSTANCE.logThrowable(e);
        }
        return null;
    }

    /**
     * Reads a single KeyValue entry. The lookup map comes from KeyValue's getKey and getValue.
     * Returns null for a null key, for no match, or for a failed query, and uses the first match
     * when several exist.
     */
    public String getValueByKey(String key){
        if (key == null) return null;
        KeyValue newObject = new KeyValue();
        newObject.sign_key=key;
        List<KeyValue> resultList = queryByKey(newObject,KeyValue.class);
        if (resultList!=null && resultList.size()>0)
            newObject=resultList.get(0);
        else
            return null;
        return newObject.sign_value;
    }
    /**
     * Upserts a KeyValue row through createOrUpdateByKey, so an existing row with the key is
     * overwritten and otherwise a new row is created. A null key is ignored.
     */
    public void updateKeyValue(String key,String newValue){
        if (key == null) return;
        KeyValue newObject = new KeyValue();
        newObject.sign_key=key;
        newObject.sign_value=newValue;
        createOrUpdateByKey(newObject,KeyValue.class);
    }
    /**
     * Sets one column to val on every row matching all map pairs. A null map adds no WHERE clause,
     * so every row is updated.
     */
    public synchronized void updateAllBykeys(Map<String,Object> tempMap,Class<?> clazz,String column,Object val){
        Dao<BaseOrmModel,Integer> dao = createDao(null,clazz);
        try {
            UpdateBuilder builder=dao.updateBuilder();
            builder.updateColumnValue(column,val);
            if (tempMap != null) {
                Where<BaseOrmModel, Integer> where = builder.where();
                int index = 0;
                for (Map.Entry<String, Object> item : tempMap.entrySet()) {
                    if (index == 0)
                        where.eq(item.getKey(), item.getValue());
                    else
                        where.and().eq(item.getKey(), item.getValue());
                    index++;
                }
            }
            // The count of updated rows is dropped, and failures are only logged.
            builder.update();
        }catch (Exception e){
            e.printStackTrace();
            Logger.INSTANCE.logThrowable(e);
        }
    }

    /**
     * Opens the helper on first use through OpenHelperManager with helperClass and the stored
     * context, and reuses it until closeHelper clears it.
     */
    public DatabaseHelper getHelper(){
        if (dataHelper==null){
            dataHelper = OpenHelperManager.getHelper(mContext, helperClass);
        }
        return dataHelper;
    }
}
