/*
 * Builds a paged Firestore query over the users collection from the filter saved through
 * AppController. The filter becomes up to four conditions: an age range on the stored birth date,
 * a country code, a gender flag and an online status. The branches are tried in a fixed order, so
 * the first combination that matches decides which conditions reach the query. Each result is
 * capped at 10 documents, and passing the last document of a page continues the query after it.
 */
package com.galbeto.me_you.util;

import com.galbeto.me_you.app.AppController;
import com.galbeto.me_you.user.UserFilter;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Calendar;
import java.util.Date;

public class UserQueryBuilder {
    /**
     * A null lastVisible builds the chain without it. Otherwise lastVisible is passed to startAfter
     * as the last step of every chain, after all field conditions.
     */
    public static Query buildUserQuery(FirebaseFirestore firebaseFirestore, DocumentSnapshot lastVisible){

        // Every path below assigns this before the final limit call, so that call never sees null.
        Query query = null;

        // getFilter returns null for no saved filter, a cleared filter or unreadable JSON; all
        // three get the unfiltered query in the outer else.
        UserFilter userFilter = AppController.getInstance().getFilter();
        if(userFilter != null){

            // age holds the birth date, so the bounds are the birth dates they stand for: born
            // after (maxAge + 1) years ago and before minAge years ago, so ages minAge..maxAge match.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.YEAR, -userFilter.getMinAge());
            Date bornBefore = calendar.getTime();
            // A fresh Calendar is needed because add changes the instance in place; reusing the
            // first one would move bornAfter back from an already shifted date.
            calendar = Calendar.getInstance();
            // With minAge 18 and maxAge 25, bornBefore is 18 years back and bornAfter 26 years
            // back, so someone aged 25 years and 11 months passes and someone aged 26 and a half
            // does not.
            calendar.add(Calendar.YEAR, -(userFilter.getMaxAge() + 1));
            Date bornAfter = calendar.getTime();

            // lookingFor 1 sets male true and 2 sets male false. Any other value leaves
            // isSelectedGender false, so no gender condition is added and value goes unused.
            boolean isSelectedGender = false;
            boolean value = true;

            /*
             * to extract value selectedGender
             * to extract isSelectedGender
             */
            if(userFilter.getLookingFor()==1
                    || userFilter.getLookingFor()==2){

                isSelectedGender = true;

                if(userFilter.getLookingFor()==1){
                    value = true;
                }else{
                    value = false;
                }

            }

            /*
             * query 1
             */
            if(userFilter.getMinAge()!=0
                    && userFilter.getMaxAge()!=0
                    && userFilter.getCountryOption()==1
                    && isSelectedGender
                    && userFilter.isOnline()){

                // The age bounds are used only when both are non-zero; a zero on either side drops
                // the age condition entirely. Bounds go in as birth dates (see above).
                if(lastVisible==null){
                    // All four conditions apply together only in this branch. Status is compared
                    // with isOnline() only in branches that require it to be true, so every status
                    // condition here and below asks for status == true.
                    query  = firebaseFirestore.collection("users")
                            .whereGreaterThan("age",bornAfter)
                            .whereLessThan("age",bornBefore)
                            .whereEqualTo("countryCode",userFilter.getCountryCode())
                            .whereEqualTo("male",value)
                            .whereEqualTo("status",userFilter.isOnline());
                }else{
                    query  = firebaseFirestore.collection("users")
                            .whereGreaterThan("age",bornAfter)
                            .whereLessThan("age",bornBefore)
                            .whereEqualTo("countryCode",userFilter.getCountryCode())
                            .whereEqualTo("male",value)
                            .whereEqualTo("status",userFilter.isOnline())
                            .startAfter(lastVisible);
                }
                // Queries 1 to 7 return here. The branches from age-only onward fall through to
                // the shared limit(10) at the end.
                return query.limit(10);
                /*
                 * query 2
                 */
            }else if(userFilter.getMinAge()!=0
                    && userFilter.getMaxAge()!=0
                    && userFilter.getCountryOption()==1){

                // Age plus country takes precedence over gender: a filter with ages, country and
                // gender but online off lands here, and its gender condition is not applied.
                if(lastVisible==null){

                    query = firebaseFirestore.collection("users")
                            .whereGreaterThan("age",bornAfter)
                            .whereLessThan("age",bornBefore)
                            .whereEqualTo("countryCode",userFilter.getCountryCode());

                }else{

                    query = firebaseFirestore.collection("users")
                            .whereGreaterThan("age",bornAfter)
                            .whereLessThan("age",bornBefore)
                            .whereEqualTo("countryCode",userFilter.getCountryCode())
                            .startAfter(lastVisible);

                }
                return query.limit(10);
                /*
                 * query 3
                 */
            }else if(userFilter.getMinAge()!=0
                    && userFilter.getMaxAge()!=0
                    && isSelectedGender){

                // Reached with ages and gender but no country option; an online choice, if set, is
                // not applied, since combining it needed query 1's country condition too.
                if(lastVisible==null){
                    query = firebaseFirestore.collection("users")
                            .whereGreaterThan("age",bornAfter)
                            .whereLessThan("age",bornBefore)
                            .whereEqualTo("male",value);

                }else{
                    query = firebaseFirestore.collection("users")
                            .whereGreaterThan("age",bornAfter)
                            .whereLessThan("age",bornBefore)
                            .whereEqualTo("male",value)
                            .startAfter(lastVisible);

                }
                return query.limit(10);
                /*
                 * query 4
                 */
            }else if(userFilter.getMinAge()!=0
                    && userFilter.getMaxAge()!=0
                    && userFilter.isOnline()){

                // Reached only with the age range and online set and neither country nor gender
                // selected.
                if(lastVisible==null){
                    query = firebaseFirestore.collection("users")
                            .whereGreaterThan("age",bornAfter)
                            .whereLessThan("age",bornBefore)
                            .whereEqualTo("status",userFilter.isOnline());

                }else{
                    query = firebaseFirestore.collection("users")
                            .whereGreaterThan("age",bornAfter)
                            .whereLessThan("age",bornBefore)
                            .whereEqualTo("status",userFilter.isOnline())
                            .startAfter(lastVisible);
                }
                return query.limit(10);
                /*
                 * query 5
                 */
            }else if(userFilter.getCountryOption()==1
                    && isSelectedGender){

                // Reached without a full age range; country and gender apply, and an online
                // choice, if set, is dropped.
                if(lastVisible==null){
                    query = firebaseFirestore.collection("users")
                            .whereEqualTo("countryCode",userFilter.getCountryCode())
                            .whereEqualTo("male",value);

                }else{
                    query = firebaseFirestore.collection("users")
                            .whereEqualTo("countryCode",userFilter.getCountryCode())
                            .whereEqualTo("male",value)
                            .startAfter(lastVisible);
                }
                return query.limit(10);
                /*
                 * query 6
                 */
            }else if(userFilter.getCountryOption()==1
                    && userFilter.isOnline()){

                // Reached with country and online but no age range and no gender selected.
                if(lastVisible==null){
                    query = firebaseFirestore.collection("users")
                            .whereEqualTo("countryCode",userFilter.getCountryCode())
                            .whereEqualTo("status",userFilter.isOnline());

                }else{
                    query = firebaseFirestore.collection("users")
                            .whereEqualTo("countryCode",userFilter.getCountryCode())
                            .whereEqualTo("status",userFilter.isOnline())
                            .startAfter(lastVisible);
                }
                /*
                 * query 7
                 */
                return query.limit(10);
            }else if( isSelectedGender
                    && userFilter.isOnline()){
                // Reached with gender and online but no age range and no country option.
                if(lastVisible==null){
                    query = firebaseFirestore.collection("users")
                            .whereEqualTo("male",value)
                            .whereEqualTo("status",userFilter.isOnline());

                }else{
                    query = firebaseFirestore.collection("users")
                            .whereEqualTo("male",value)
                            .whereEqualTo("status",userFilter.isOnline())
                            .startAfter(lastVisible);
                }
                /*
                 * query 8
                 */
                return query.limit(10);
            }else if(userFilter.getMinAge()!=0
                    && userFilter.getMaxAge()!=0){

                // Reached only with the age range set and no country, gender or online option.
                if(lastVisible==null){
                    query = firebaseFirestore.collection("users").whereGreaterThan("age",bornAfter).whereLessThan("age",bornBefore);
                }else{
                    query = firebaseFirestore.collection("users").whereGreaterThan("age",bornAfter).whereLessThan("age",bornBefore).startAfter(lastVisible);
                }

            }else if(isSelectedGender){

                // Gender is the only condition set when this branch runs.
                if(lastVisible==null){
                    query = firebaseFirestore.collection("users").whereEqualTo("male",value);
                }else{
                    query = firebaseFirestore.collection("users").whereEqualTo("male",value).startAfter(lastVisible);
                }

            }else if(userFilter.getCountryOption()==1){

                // Country is the only condition set when this branch runs.
                if(lastVisible==null){
                    query = firebaseFirestore.collection("users").whereEqualTo("countryCode",userFilter.getCountryCode());
                }else{
                    query = firebaseFirestore.collection("users").whereEqualTo("countryCode",userFilter.getCountryCode()).startAfter(lastVisible);
                }

            }else if(userFilter.isOnline()){

                // Online is the only condition set when this branch runs.
                if(lastVisible==null){
                    query = firebaseFirestore.collection("users").whereEqualTo("status",userFilter.isOnline());
                }else{
                    query = firebaseFirestore.collection("users").whereEqualTo("status",userFilter.isOnline()).startAfter(lastVisible);
                }

            }else{

                // Nothing is selected here: lookingFor is not 1 or 2, countryOption is not 1,
                // online is off, and at least one age bound is zero. The query then pages over all
                // users.
                if(lastVisible==null){
                    query = firebaseFirestore.collection("users");
                }else{
                    query = firebaseFirestore.collection("users").startAfter(lastVisible);
                }

            }
        }else{

            // With no saved filter the result matches the empty-filter case: all users, ten per
            // page.
            if(lastVisible==null){
                query = firebaseFirestore.collection("users");
            }else{
                query = firebaseFirestore.collection("users").startAfter(lastVisible);
            }

        }



        // The shared cap for the single-condition branches and the no-filter case; the early
        // returns above repeat the same limit, so a page-size change has to be made in each.
        return query.limit(10);
    }
}
