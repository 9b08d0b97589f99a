/*
 * Records one timing point: finds or creates the module in MethodTimer.modules and its method
 * record, adds a detail entry and moves both end times, then schedules output 2000 ms later.
 */
package app.log.cache

import app.util2.ThreadHelper

internal
class MethodTimeTask(val key:String,
                     val method:String,
                     val describe:String,
                     val time:Long):Runnable{


    override fun run() {
        //开始操作缓存
        val modules = MethodTimer.modules
        var module = modules[key]
        // - 创建模块缓存
        if(module == null){
            module = ModuleRecord(key, time)
            modules.put(key,module)
        }

        var mo = module.methods[method]
        //- 创建方法缓存
        if(mo == null){
            mo = MethodRecord(method, time)
            module.methods.put(method,mo)
            // methodNames keeps first-seen order for ModuleRecord.toString, since the HashMap
            // keeps none.
            module.methodNames += method
        }

        //- 统一录入到方法的明细里
        mo.records += MethodLogEntry(describe, time)
        mo.endTime = time
        module.endTime = time

        //汇总模块合并到同一个报告任务中，延迟2秒执行，期间有新记录则重新计时
        if("耗时自检,F9业务,Menu,容器,ArchTemplateFragment,F9净值增长,业务组件-解析器,业务组件-框架,业务组件-请求器,业务组件-图表组件,业务组件-表格组件,业务组件-基础列表,业务组件-加载视图".contains(key)){

            // The branch is a substring test on the joined name list, so a partial name such as F9
            // also qualifies. Such modules share one report.
            if(MethodTimer.currentReport == null){
                MethodTimer.currentReport = TimeReportTask(time)
            }
            MethodTimer.currentReport?.let {
                it.endTime = time
                if(!it.modules.contains(module)){
                    it.modules += module
                }
            }

            // Removing and then reposting restarts the wait. For example, points at 0 and 1500 ms
            // make the report run near 3500 ms.
            ThreadHelper.removeFromLoop(MethodTimer.currentReport)
            ThreadHelper.postToLoopDelayed(MethodTimer.currentReport,2000L)

        }else{
            //其他模块各自延迟2秒执行
            val pendingTasks = MethodTimer.pendingTasks
            // One cleanup task per key is reused so the removal can cancel its earlier post.
            val removeTask = pendingTasks[key] ?: ModuleCleanupTask(module).let {
                pendingTasks[key] = it
                it
            }

            ThreadHelper.removeFromLoop(removeTask)
            ThreadHelper.postToLoopDelayed(removeTask, 2000L)
        }
    }


}
