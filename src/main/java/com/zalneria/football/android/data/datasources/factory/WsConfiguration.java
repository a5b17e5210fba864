package com.zalneria.football.android.data.datasources.factory;

import android.content.Context;

import com.zalneria.football.android.R;
import com.zalneria.football.android.data.datasources.amazon.AmazonCredentials;
import com.zalneria.football.android.data.datasources.amazon.AmazonDatasource;
import com.zalneria.football.android.data.datasources.amazon.IAmazonDatasource;
import com.zalneria.football.android.data.datasources.amazon.MockAmazonDatasource;
import com.zalneria.football.android.data.datasources.api.ApiDatasource;
import com.zalneria.football.android.data.datasources.api.mock.MockDatasource;
import com.zalneria.football.android.data.datasources.api.retrofit.RetrofitDatasource;
import com.zalneria.football.android.data.datasources.cloudinary.CloudinaryCredentials;
import com.zalneria.football.android.data.datasources.cloudinary.CloudinaryDatasource;
import com.zalneria.football.android.data.datasources.cloudinary.ICloudinaryDatasource;
import com.zalneria.football.android.data.datasources.cloudinary.MockCloudinaryDatasource;

/**
 * Where the datasources get their data: the web service, S3 and Cloudinary named by the string
 * resources (PRODUCTION), or the mocks reading the app's assets (MOCK).
 */
public enum WsConfiguration {

    PRODUCTION {
        @Override
        public ApiDatasource getApiDatasource(Context context) {
            return RetrofitDatasource.getInstance(context, context.getString(R.string.ws_base_url));
        }

        @Override
        public IAmazonDatasource getAmazonDatasource(Context context) {
            return AmazonDatasource.getInstance(context, new AmazonCredentials(R.string.aws_access_key,
                    R.string.aws_secret_key, R.string.aws_s3_thumbnail_bucket, R.string.aws_s3_video_bucket));
        }

        @Override
        public ICloudinaryDatasource getCloudinaryDatasource(Context context) {
            return CloudinaryDatasource.getInstance(new CloudinaryCredentials(context.getString(R.string.cloudinary_cloud_name),
                    context.getString(R.string.cloudinary_api_key), context.getString(R.string.cloudinary_api_secret),
                    context.getString(R.string.cloudinary_upload_prefix), context.getString(R.string.cloudinary_delivery_host)));
        }
    },

    MOCK {
        @Override
        public ApiDatasource getApiDatasource(Context context) {
            return MockDatasource.getInstance(context);
        }

        @Override
        public IAmazonDatasource getAmazonDatasource(Context context) {
            return new MockAmazonDatasource();
        }

        @Override
        public ICloudinaryDatasource getCloudinaryDatasource(Context context) {
            return new MockCloudinaryDatasource();
        }
    };

    public abstract ApiDatasource getApiDatasource(Context context);

    public abstract IAmazonDatasource getAmazonDatasource(Context context);

    public abstract ICloudinaryDatasource getCloudinaryDatasource(Context context);
}
