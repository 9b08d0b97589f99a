/*
 * Caches one proxy per interface module and handle class. getInterface checks that the requested
 * class is an interface, then getEntity looks it up in a static map keyed by the module registered
 * for that interface and the handle's class name. On a miss, getEntity builds the BaseBo through
 * its BaseHandle constructor and stores it with its proxy. destoryInstance removes the entries for
 * a handle's class name across every module.
 */
package com.selmetix.sky.protocol.processor;

import com.selmetix.sky.api.BaseHandle;
import com.selmetix.sky.protocol.interf.IBaseBo;
import com.selmetix.sky.protocol.model.Entity;
import com.selmetix.sky.protocol.model.IntegerToken;
import com.selmetix.sky.protocol.model.MODULE;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class InterfaceFactory {

    public final static IntegerToken SPEED_TOKEN = new IntegerToken(0);

    /**
     * Bo集合
     **/
    private static Map<Entity<MODULE, String>, Entity<IBaseBo, BaseBo>> mBos;

    /**
     * 构造BaseBo子类实例
     *
     * @param cls
     * @param sn
     * @return BaseBo
     */
    private static BaseBo buildBaseBo(Class<? extends BaseBo> cls, BaseHandle sn) {
        BaseBo o;
        try {

            // The class needs a public constructor that takes a BaseHandle. If construction fails,
            // null is returned, and the getProxy call in getEntity then throws a
            // NullPointerException.
            Constructor c = cls.getConstructor(BaseHandle.class);
            o = (BaseBo) c.newInstance(sn);

            return o;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void destoryInstance(BaseHandle sn) {
        if (sn == null || mBos == null) {
            return;
        }
        // Removal is by class name, so it clears entries for every handle instance of that class,
        // not only for sn.
        String cn = sn.getClass().getName();

        for (MODULE m : MODULE.values()) {

            Entity<MODULE, String> es = new Entity<MODULE, String>(m, cn);
            mBos.remove(es);
        }
    }

    /**
     * 获取对应的实例
     *
     * @param i_cls
     * @param o_cls
     * @param sn
     * @return Bo 和 Interface 对应集合
     */
    private static Entity<IBaseBo, BaseBo> getEntity(Class<? extends IBaseBo> i_cls, Class<? extends BaseBo> o_cls, BaseHandle sn) {
        Entity<IBaseBo, BaseBo> entity;
        // The map is created on the first lookup, so destoryInstance does nothing before any
        // interface has been requested.
        if (mBos == null) {
            mBos = new HashMap<Entity<MODULE, String>, Entity<IBaseBo, BaseBo>>();
        }
        // A null handle is keyed with a null class name, so all requests made without a handle
        // share one entry per module, and null is passed to the BaseBo constructor.
        Entity<MODULE, String> m = new Entity<MODULE, String>(MODULE.registerModule(i_cls),
                sn != null ? sn.getClass().getName() : null);

        // 获取对应Interface 和 Bo集合
        entity = mBos.get(m);

        if (entity == null) {

            BaseBo bo = buildBaseBo(o_cls, sn);
            IBaseBo iBaseBo = (IBaseBo) bo.getProxy();
            entity = new Entity<IBaseBo, BaseBo>(iBaseBo, bo);
            mBos.put(m, entity);
        }
        return entity;
    }

    /**
     * 创建InterFace的实例
     *
     * @param i_cls
     * @param o_cls
     * @param sn
     * @return T
     */
    public static <T extends IBaseBo> T getInterface(Class<T> i_cls, Class<? extends BaseBo> o_cls, BaseHandle sn) {
        if (!i_cls.isInterface()) {
            throw new IllegalArgumentException("class must be interface");
        }
        // The key of the cached pair is the proxy, which is returned instead of the BaseBo itself.
        return (T) getEntity(i_cls, o_cls, sn).getK();
    }
}
