/*
 * Generic one-way conversion contract: implementations turn a value of type M into one of type P.
 */
package com.zalneria.football.android.domain.mappers;

public interface Mapper<M,P> {

    P map(M toMap);

}
