/*
 * Caches one discover page. Its table row holds the raw JSON of the layout and of the posts, tags,
 * products and users sections, plus a timestamp. load parses a response node once and keeps both
 * the raw text and the parsed lists. generateItemsList then walks the layout in order and takes
 * posts, users and products from the front of those lists to build display items. layoutsList and
 * itemsList live only in memory, so a page read back from the table has only its text columns
 * until a caller sets them.
 */
package com.lorvira.core.orm.entities;

import com.lorvira.core.models.SearchResult;
import com.lorvira.core.models.discover.DiscoverLayoutModel;
import com.lorvira.core.models.discover.DiscoverPost1;
import com.lorvira.core.models.discover.DiscoverProduct1;
import com.lorvira.core.models.discover.DiscoverTagModel;
import com.lorvira.core.orm.dao.DiscoverPageDao;
import com.lorvira.core.orm.genres.IDiscoverModel;
import com.fasterxml.jackson.databind.JsonNode;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

import unnamed.ResponseParser;

@DatabaseTable(daoClass = DiscoverPageDao.class)
public class DiscoverPage {
    /**
     * The id is assigned rather than generated, and load leaves it and timestamp at 0.
     */
    @DatabaseField(id = true, unique = true)
    private int id;

    @DatabaseField
    private String layout;

    @DatabaseField
    private String posts;

    @DatabaseField
    private String tags;

    @DatabaseField
    private String products;

    @DatabaseField
    private String users;

    @DatabaseField
    private long timestamp;

    /**
     * These lists are not stored. load fills layoutsList with the parsed layout and itemsList with
     * the built items.
     */
    private List<DiscoverLayoutModel> layoutsList;
    private List<IDiscoverModel> itemsList;

    public static DiscoverPage load(final JsonNode jsonNode){
        DiscoverPage result = null;
        // These locals hold the parsed section lists, while the fields with the same names hold
        // the raw JSON text.
        List<Post> posts = null;
        List<SearchResult> products = null;
        List<User> users = null;
        List<DiscoverTagModel> tags = null;
        List<DiscoverLayoutModel> discoverLayoutModels = null;
        if(jsonNode!=null){
            DiscoverPage discoverPage = new DiscoverPage();

            JsonNode n = jsonNode.get("header");
            // jsonNode must contain "header"; without it, n is null and this call throws.
            JsonNode layoutNode = n.get("layout");

            // Without header.layout, load returns null.
            if(layoutNode!=null){
                discoverLayoutModels = ResponseParser.parseArray(layoutNode,DiscoverLayoutModel.class);

                discoverPage.layoutsList = discoverLayoutModels;

                // set the layout
                String layoutJson = layoutNode.toString();
                discoverPage.setLayout(layoutJson);

                if(layoutNode!=null){
                    JsonNode bodyNode = jsonNode.get("body");

                    if(bodyNode!=null){
                        // Each section in the body is stored as raw JSON first. If its parse
                        // throws, the text is kept and the parsed list stays null, so
                        // generateItemsList takes nothing from it.
                        if(bodyNode.get("posts")!=null){
                            // set posts
                            discoverPage.setPosts(bodyNode.get("posts").toString());
                            try{
                                posts = ResponseParser.parseArray(bodyNode.get("posts"),Post.class);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                        if(bodyNode.get("tags")!=null) {
                            discoverPage.setTags(bodyNode.get("tags").toString());
                            try {
                                tags = ResponseParser.parseArray(bodyNode.get("tags"), DiscoverTagModel.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if(bodyNode.get("products")!=null) {
                            discoverPage.setProducts(bodyNode.get("products").toString());
                            try {
                                products = ResponseParser.parseArray(bodyNode.get("products"), SearchResult.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if(bodyNode.get("users")!=null) {
                            discoverPage.setUsers(bodyNode.get("users").toString());
                            try {
                                users = ResponseParser.parseArray(bodyNode.get("users"), User.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // tags are parsed and passed on, but no layout type takes items from them.
                        discoverPage.generateItemsList(posts, products, users, tags, discoverLayoutModels);
                        // a page is only returned when it has a body
                        result = discoverPage;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Appends to itemsList, creating it if needed, and removes what it uses from the front of the
     * given lists, so the caller's lists shrink. discoverLayoutModels must not be null. A layout
     * entry whose content has run out adds nothing.
     */
    private void generateItemsList(List<Post> posts,
                                   List<SearchResult> products,
                                   List<User> users,
                                   List<DiscoverTagModel> tags,
                                   List<DiscoverLayoutModel> discoverLayoutModels){

        if(itemsList==null) itemsList = new ArrayList<>();

        // make the layout
        for(DiscoverLayoutModel layoutModel : discoverLayoutModels){
            // POST1 removes up to three posts and adds a DiscoverPost1 only when it got all three.
            // With two posts left, both are removed and nothing is added. A null at the front
            // stops the taking and stays in the list.
            if(layoutModel.getType()== DiscoverLayoutModel.DiscoverLayoutType.POST1){
                List<Post> p = new ArrayList<>();
                // try to fill the model
                for(int i=0; i<3; i++){
                    if(posts!=null && posts.size()>0 && posts.get(0)!=null){
                        Post _p = posts.remove(0);
                        p.add(_p);
                    }
                }

                if(p.size()==3){
                    DiscoverPost1 discoverPost1 =new DiscoverPost1(p.get(0), p.get(1), p.get(2));
                    this.itemsList.add(discoverPost1);
                }

            }else if(layoutModel.getType()==DiscoverLayoutModel.DiscoverLayoutType.POST3){
                // POST3 adds the next post itself as an item.
                if(posts!=null && posts.size()>0){
                    Post p = posts.remove(0);
                    this.itemsList.add(p);
                }
            }else if(layoutModel.getType()==DiscoverLayoutModel.DiscoverLayoutType.USER1){
                // USER1 adds the next user itself as an item.
                if(users!=null && users.size()>0){
                    User user = users.remove(0);
                    this.itemsList.add(user);
                }
            }else if(layoutModel.getType()== DiscoverLayoutModel.DiscoverLayoutType.PRODUCT1){
                // PRODUCT1 works like POST1 but in pairs: two products make one DiscoverProduct1,
                // and a single leftover is removed and dropped.
                List<SearchResult> p = new ArrayList<>();
                // try to fill the model
                for(int i=0; i<2; i++){
                    if(products!=null && products.size()>0 && products.get(0)!=null){
                        SearchResult _p = products.remove(0);
                        p.add(_p);
                    }
                }

                if(p.size()==2){
                    DiscoverProduct1 discoverProduct1 =new DiscoverProduct1(0, p.get(0), 1, p.get(1));
                    this.itemsList.add(discoverProduct1);
                }
            }else if(layoutModel.getType()== DiscoverLayoutModel.DiscoverLayoutType.TAG1){
            }
        }

    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public String getPosts() {
        return posts;
    }

    public void setPosts(String posts) {
        this.posts = posts;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getProducts() {
        return products;
    }

    public void setProducts(String products) {
        this.products = products;
    }

    public String getUsers() {
        return users;
    }

    public void setUsers(String users) {
        this.users = users;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setItemsList(List<IDiscoverModel> itemsList) {
        this.itemsList = itemsList;
    }

    public List<IDiscoverModel> getItemsList() {
        return itemsList;
    }

    public List<DiscoverLayoutModel> getLayoutsList() {
        return layoutsList;
    }

    public void setLayoutsList(List<DiscoverLayoutModel> layoutsList) {
        this.layoutsList = layoutsList;
    }
}
