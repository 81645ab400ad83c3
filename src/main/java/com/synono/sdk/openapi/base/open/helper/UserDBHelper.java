/*
 * Stores and reads local user records through DBManager, subscribing each operation on
 * DBSchedulers.io() and reporting through callbacks instead of return values. getUserInfoList
 * reads every stored builder, orders the users by local login time with the newest first, drops
 * those without a user id and hands the list to a listener. updateUserInfo builds on that list: it
 * updates the stored row whose user id matches, or inserts a new row when none does.
 * deleteUserInfo removes a row by its database id. The outcome of each write is only logged.
 */
package com.synono.sdk.openapi.base.open.helper;

import android.text.TextUtils;

import com.synono.sdk.openapi.base.open.model.UserInfo;
import com.synono.sdk.openapi.base.open.utils.LogUtils;
import com.synono.sdk.openapi.union.DBCallback;
import com.synono.sdk.openapi.union.DBManager;
import com.synono.sdk.openapi.union.DBSchedulers;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 存放用户数据帮助类
 */
public class UserDBHelper {

    /**
     * Receives the result of getUserInfoList. If the query succeeds with a null list, neither
     * method is called.
     */
    public interface GetUserInfoListListener {

        void onSuccess(List<UserInfo> userInfoList);

        void onFailure(Throwable throwable);
    }

    /**
     * 删除一个用户数据
     */
    public static void deleteUserInfo(UserInfo userInfo) {
        // A null user is ignored. The delete is keyed on getId(), the database id, not on the user
        // id.
        if (userInfo == null) {
            return;
        }
        DBManager.getInstance().delete(userInfo.getBuilder(), userInfo.getId())
                .subscribeOn(DBSchedulers.io())
                .subscribe(new DBCallback<UserInfo.Builder>() {
                    @Override
                    public void onSuccess(UserInfo.Builder builder) {
                        LogUtils.d("从数据库中删除用户数据成功");
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        LogUtils.e("从数数据库中删除用户数据失败：" + throwable.getMessage());
                    }
                });
    }

    /**
     * 更新用户数据
     */
    public static void updateUserInfo(UserInfo userInfo) {
        // Only users with a non-empty user id are saved, because existing rows are matched by user
        // id; other input is dropped without a log.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserId())) {
            UserDBHelper.getUserInfoList(new GetUserInfoListListener() {
                @Override
                public void onSuccess(List<UserInfo> result) {
                    boolean isExsit = false;
                    for (UserInfo u : result) {
                        if (u.getUserId() != null && u.getUserId().equals(userInfo.getUserId())) {
                            isExsit = true;
                            // The new values are written to the stored row's database id
                            // u.getId(), so the matching row is overwritten rather than
                            // duplicated. The break stops the loop after the first match.
                            DBManager.getInstance().update(userInfo.getBuilder(), u.getId())
                                    .subscribeOn(DBSchedulers.io())
                                    .subscribe(new DBCallback<UserInfo.Builder>() {
                                        @Override
                                        public void onSuccess(UserInfo.Builder builder) {
                                            LogUtils.d("更新用户数据到数据库成功");
                                        }

                                        @Override
                                        public void onFailure(Throwable throwable) {
                                            LogUtils.e("更新用户数据到数据库失败：" + throwable.getMessage());
                                        }
                                    });
                            break;
                        }
                    }
                    // No listed user had this user id, so a new row is inserted.
                    if (!isExsit) {
                        DBManager.getInstance().insert(userInfo.getBuilder())
                                .subscribeOn(DBSchedulers.io())
                                .subscribe(new DBCallback<UserInfo.Builder>() {
                                    @Override
                                    public void onSuccess(UserInfo.Builder builder) {
                                        LogUtils.d("保存用户数据到数据库成功");
                                    }

                                    @Override
                                    public void onFailure(Throwable throwable) {
                                        LogUtils.e("保存用户数据到数据库失败：" + throwable.getMessage());
                                    }
                                });
                    }
                }

                // A failed query is already logged by getUserInfoList; in that case neither an
                // update nor an insert is attempted.
                @Override
                public void onFailure(Throwable throwable) {

                }
            });
        }
    }

    /**
     * 获取保存在数据库中的用户数据
     * 按照最后登录时间倒序排列，最后登录时间最近的在最上面
     */
    public static void getUserInfoList(final GetUserInfoListListener listener) {
        // Each stored row comes back as a UserInfo.Builder, and each builder is turned into a
        // UserInfo below.
        DBManager.getInstance().query(UserInfo.Builder.class)
                .subscribeOn(DBSchedulers.io())
                .subscribe(new DBCallback<List<UserInfo.Builder>>() {
                    @Override
                    public void onSuccess(List<UserInfo.Builder> builders) {
                        LogUtils.d("从数据库中获取所有用户数据成功");
                        // When the query returns a null list, the listener gets neither onSuccess
                        // nor onFailure.
                        if (builders != null) {
                            LogUtils.d("当前数据库保存的用户数： " + builders.size());

                            // The reversed comparator keeps the newest login time first. For
                            // example, times 100, 300, 200 come out as 300, 200, 100. Users with
                            // equal times share one key and keep the order they were read in.
                            Map<Long, List<UserInfo>> userInfoMap = new TreeMap<>(new Comparator<Long>() {
                                @Override
                                public int compare(Long o1, Long o2) {
                                    return Long.compare(o2, o1);
                                }
                            });

                            List<UserInfo> userList = new ArrayList<>();
                            for (UserInfo.Builder builder : builders) {
                                UserInfo userInfo = builder.build();
                                // Users are grouped under their login time, so two users with time
                                // 200 end up in one list under key 200.
                                if (!userInfoMap.containsKey(userInfo.getLocalLoginTime())) {
                                    userInfoMap.put(userInfo.getLocalLoginTime(), new ArrayList<>());
                                }
                                userInfoMap.get(userInfo.getLocalLoginTime()).add(userInfo);
                            }
                            // Copying the keys out of the TreeMap keeps the comparator's order.
                            // For example, keys 300, 200, 100 are visited newest first, and each
                            // group is walked in the order it was read.
                            Long[] timeList = new Long[userInfoMap.keySet().size()];
                            userInfoMap.keySet().toArray(timeList);
                            for (int i = 0; i < timeList.length; i++) {
                                Long key = timeList[i];
                                for (UserInfo userInfo : userInfoMap.get(key)) {
                                    // 跳过userId为空的用户数据
                                    if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserId())) {
                                        userList.add(userInfo);
                                    }
                                }
                            }

                            // The listener can be null; the query still runs and its results are
                            // only logged.
                            if (listener != null) {
                                listener.onSuccess(userList);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        LogUtils.e("从数据库中获取所有用户数据失败： " + throwable.getMessage());
                        if (listener != null) {
                            listener.onFailure(throwable);
                        }
                    }
                });
    }

}
